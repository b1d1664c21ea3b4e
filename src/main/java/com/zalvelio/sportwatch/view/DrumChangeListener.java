/*
 * Turns a drum column change into numbers on a TimeDrumPicker and reports them. Column 0 updates
 * firstValue and column 1 updates secondValue, each parsed from the item text at the new position.
 */
package com.zalvelio.sportwatch.view;

final class DrumChangeListener implements OnValueChangedListener
{
    final TimeDrumPicker picker;
    
    DrumChangeListener(final TimeDrumPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public final void onValueChanged(final int column, final int position) {
        switch (column) {
            case 0:
                try {
                    this.picker.firstValue = Integer.parseInt(this.picker.firstItems.get(position));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    this.picker.secondValue = Integer.parseInt(this.picker.secondItems.get(position));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        // The listener fires on every change, including other columns and failed parses, always
        // with a null TimePicker and both current values.
        if (this.picker.timeListener != null) {
            this.picker.timeListener.onTimeChanged(null, this.picker.firstValue, this.picker.secondValue);
        }
    }
}
