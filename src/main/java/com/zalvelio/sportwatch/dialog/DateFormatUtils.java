/*
 * Builds a SimpleDateFormat for the pattern using Locale.CHINA, not the device locale.
 */
package com.zalvelio.sportwatch.dialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatUtils {

	public static SimpleDateFormat newDateFormat(String pattern){
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

}
