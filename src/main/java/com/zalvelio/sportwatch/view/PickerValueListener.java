package com.zalvelio.sportwatch.view;

final class PickerValueListener implements OnValueChangedListener {
	final SecondTimeDrumPicker picker;

	PickerValueListener(SecondTimeDrumPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int newVal, int currentPosition) {
		try {
			switch (newVal) {
			case 0:
				this.picker.firstIndex = Integer
						.parseInt((String) this.picker.firstItems.get(currentPosition));
				break;

			case 1:
				this.picker.secondIndex = Integer
						.parseInt((String)this.picker.secondItems.get(currentPosition));
				break;

			case 2:
				this.picker.thirdIndex = Integer
						.parseInt((String)this.picker.thirdItems.get(currentPosition));
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// Unparsable text or a row out of range keeps the old value, but the listener is still
			// told.
			e.printStackTrace();
		}
		if (this.picker. changeListener2 != null) {
			this.picker. changeListener2.onTimeChanged(this.picker.firstIndex,
					this.picker.secondIndex, this.picker.thirdIndex);
		}
	}
}
