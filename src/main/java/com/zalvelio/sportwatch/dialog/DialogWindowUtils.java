/*
 * Lets a dialog's window take input-method focus by clearing two flags, then asks for the soft
 * keyboard to be shown with it.
 */
package com.zalvelio.sportwatch.dialog;

import android.app.Dialog;
import android.view.WindowManager;

public final class DialogWindowUtils {

	public static void adjustSoftInput(Dialog dialog)
	{
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
