/*
 * Watches an input dialog's text field and, when the dialog disallows empty input, keeps its OK
 * button enabled only while the field holds text.
 */
package com.zalvelio.sportwatch.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputDialogTextWatcher implements TextWatcher{

	final InputDialog dialog;
	
	InputDialogTextWatcher(InputDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
	    if (!dialog.allowEmpty)    //如果不允许空，根据输入内容使能okButton
	    {
	      if (TextUtils.isEmpty(s))
	      {
	    	  dialog.okButton.setEnabled(false);
	      }
	      else
	    	  dialog.okButton.setEnabled(true);   //使能OK按钮
	    }
	}

	/**
	 * These hooks do nothing, because only the settled text after each edit is needed.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int end)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int end)
	{
	}
	
}
