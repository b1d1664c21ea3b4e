/*
 * Turns a tap on a row in the search dialog into a device selection. It looks up the DeviceInfo at
 * that position in the dialog's adapter and passes it to the registered select listener; when no
 * listener is set, taps are ignored.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;
import android.widget.AdapterView;

import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    SearchItemClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.dialog.searchListener != null) {
            DeviceInfo item = (DeviceInfo) this.dialog.adapter.getItem(position);
            this.dialog.searchListener.onDeviceSelected(item);
        }
    }
}
