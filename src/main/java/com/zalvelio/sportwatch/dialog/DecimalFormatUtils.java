package com.zalvelio.sportwatch.dialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class DecimalFormatUtils {

	/**
	 * Rounds down to one decimal, with no grouping: 1234.56 gives "1234.5" and -1.25 gives "-1.3".
	 */
	public static String formatOneDecimal(float value){
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(1);
		df.setMinimumFractionDigits(1);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR);
		// the float's own decimal digits, so 4.2f (4.19999...) floors to 4.2, not 4.1
		return df.format(Double.parseDouble(Float.toString(value)));
	}

}
