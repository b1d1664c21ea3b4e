package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.FileEntry;

import java.util.Comparator;

/**
 * Orders files by date, earliest first. Every entry must have a date, or compare throws
 * NullPointerException.
 */
final class FileDateComparator
		implements
		Comparator<FileEntry> {

	FileDateComparator(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	@Override
	public final int compare(final FileEntry first, final FileEntry second) {
		return first.getDate().compareTo(second.getDate());
	}

}
