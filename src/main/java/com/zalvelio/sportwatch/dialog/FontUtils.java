/*
 * Measures text height and applies typefaces loaded from asset files; each apply call builds a new
 * Typeface from its file.
 */
package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public final class FontUtils {

	public static int measureFontHeight(Paint p)
	{
		Paint.FontMetrics fm = p.getFontMetrics();
		// Ascent is negative, so an ascent of -11.2 and a descent of 2.9 give ceil(14.1) = 15.
		return (int)Math.ceil(fm.descent - fm.ascent);
	}

	public static Typeface createLcdTypeface(Context pContext){
		return Typeface.createFromAsset(pContext.getAssets(), "fonts/lcdnumber.TTF");
	}

	public static void applyLcdTypeface(Context pContext, TextView tv){
		tv.setTypeface(createLcdTypeface(pContext));
	}

	public static void applyTagTypeface(Context pContext, TextView tv) {
		tv.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "fonts/tag_font.TTF"));
	}

}
