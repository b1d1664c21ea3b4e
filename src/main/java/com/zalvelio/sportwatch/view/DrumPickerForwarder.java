/*
 * Passes one column's item selection on to the picker's value-change listener, tagging each
 * position with the column index it was built with.
 */
package com.zalvelio.sportwatch.view;

final class DrumPickerForwarder implements OnItemSelectedListener {

	final DrumPicker picker;
	 private final int index;

	 DrumPickerForwarder(DrumPicker picker, int column)
	 {
		 this.picker = picker;
		 this.index = column;
	 }

	 public final void onItemSelected(int position)
	 {
		 if (picker.changeListener != null) {
			 picker.changeListener.onValueChanged(this.index, position);
		 }
	 }

}
