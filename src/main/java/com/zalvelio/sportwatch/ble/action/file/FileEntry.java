package com.zalvelio.sportwatch.ble.action.file;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One file from the watch's list (C 01). Each entry is the five bytes [yy, MM, dd, lo, hi]: the
 * day of the file, then a little-endian short holding the watch's time zone offset in minutes when
 * the file was written. The five bytes are sent back unchanged to name the file in the step
 * (C 02), check-in (C 05) and kcal (C 07) requests.
 */
public final class FileEntry {

	private Date date;

	/**
	 * The day as "yyMMdd", e.g. "140927".
	 */
	private String day;

	private int fileCount;

	private byte[] fileNameBytes;

	private int timeZone;

	/**
	 * Sets the date and, from the same format, the day text: with a "yyMMdd" format, 27 Sep 2014
	 * gives "140927".
	 */
	public final void setDate(SimpleDateFormat format, Date date) {
		this.date = date;
		this.day = format.format(date);
	}

	/**
	 * Null when the list entry's date could not be parsed.
	 */
	public final Date getDate() {
		return date;
	}

	public final String getDay() {
		return day;
	}

	/**
	 * The count byte of the list reply that carried this entry.
	 */
	public final void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	/**
	 * The array is kept, not copied. Requests copy its first five bytes.
	 */
	public final void setFileNameBytes(byte[] fileNameBytes) {
		this.fileNameBytes = fileNameBytes;
	}

	public final byte[] getFileNameBytes() {
		return fileNameBytes;
	}

	/**
	 * Takes the short at entry bytes 3 and 4, which is the time zone offset in minutes that
	 * getTimeZone returns: 480 for UTC+8.
	 */
	public final void setTimeZone(short timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Minutes east of UTC, as BleUtils.getTimezoneOffsetMinutes gives for the phone.
	 */
	public final int getTimeZone() {
		return timeZone;
	}

	/**
	 * Called by FileListAction once an entry is known not to be an empty slot. The setters already
	 * fill everything the getters return, so there is nothing left to derive.
	 */
	public final void prepare() {
	}
}
