/*
 * Orders StepCount records by their day text, parsed with the given date format, with later days
 * first. A day that fails to parse is printed and compares as equal.
 */
package com.zalvelio.sportwatch.db.dao;

import com.zalvelio.sportwatch.entity.StepCount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

final class StepCountDateComparator implements Comparator {

	final StepCountDao outer;
	private final SimpleDateFormat dateFormat;

	StepCountDateComparator(StepCountDao dao, SimpleDateFormat dateFormat) {
		super();
		this.outer = dao;
		this.dateFormat = dateFormat;
	}

	/**
	 * An earlier o1 returns 1, so it sorts after o2. A later o1 returns -1, so it sorts before o2.
	 */
	private int compareDay(StepCount o1, StepCount o2) {
		try {
			if (dateFormat.parse(o1.getDay()).before(dateFormat.parse(o2.getDay()))) {
				return 1;
			} else if (dateFormat.parse(o1.getDay()).after(dateFormat.parse(o2.getDay()))) {
				return -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareDay((StepCount) obj1, (StepCount) obj2);
	}
}
