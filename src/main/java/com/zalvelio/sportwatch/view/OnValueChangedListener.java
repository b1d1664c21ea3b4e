/*
 * Callback that reports which picker index changed and the new value it now holds.
 */
package com.zalvelio.sportwatch.view;

public   interface OnValueChangedListener {
	abstract void onValueChanged(int pickerIndex, int newValue);
}
