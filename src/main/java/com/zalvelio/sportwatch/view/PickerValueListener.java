/*
 * Keeps a three-column drum picker's values in step with its wheels. Each change parses the chosen
 * item text of that column into the matching value, then reports all three values to the picker's
 * TimeChangedListener.
 */
package com.zalvelio.sportwatch.view;

final class PickerValueListener implements OnValueChangedListener {
	final SecondTimeDrumPicker picker;

	PickerValueListener(SecondTimeDrumPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int column, int position) {
		try {
			switch (column) {
			case 0:
				this.picker.firstValue = Integer
						.parseInt(this.picker.firstItems.get(position));
				break;

			case 1:
				this.picker.secondValue = Integer
						.parseInt(this.picker.secondItems.get(position));
				break;

			case 2:
				this.picker.thirdValue = Integer
						.parseInt(this.picker.thirdItems.get(position));
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.picker.timeListener != null) {
			this.picker.timeListener.onTimeChanged(this.picker.firstValue,
					this.picker.secondValue, this.picker.thirdValue);
		}
	}
}
