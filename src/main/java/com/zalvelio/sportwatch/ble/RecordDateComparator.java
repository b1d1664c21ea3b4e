package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.ActionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Orders records by start time, parsed with the given format; unparseable names compare equal. Arguments
 * must be ActionInfo, or the casts throw ClassCastException.
 */
final class RecordDateComparator implements Comparator {
	RecordDateComparator(WatchSyncTask owner,SimpleDateFormat format) {
		this.owner = owner;
		this.format = format;
	}

	final WatchSyncTask owner;
	private final SimpleDateFormat format;
	
	private int compareDates(ActionInfo a, ActionInfo b) {
		try {
			if (format.parse(a.getStartTime()).before(format.parse(b.getStartTime())))
				return -1;
			else if (format.parse(a.getStartTime()).after(format.parse(b.getStartTime())))
				return 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final int compare(Object first, Object second) {
		return compareDates((ActionInfo) first, (ActionInfo) second);
	}
}
