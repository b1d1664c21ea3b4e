/*
 * A dialog that cannot be cancelled, listing BLE devices found by a search: callers add DeviceInfo
 * items as they arrive and switch the header text between searching and done. BaseDialog builds
 * the view through createContentView and then onContentReady, which connects the list to a
 * SearchDeviceAdapter and to a SearchItemClickListener built with this dialog.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.SearchDeviceAdapter;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

public class SearchDialog extends BaseDialog {
    // 关闭按钮的监听器
    private View.OnClickListener closeListener;
    // 查找按钮显示内容
    private TextView searchText;
    // 列表
    private ListView deviceList;
    // 关闭按钮
    private ImageView closeButton;
    // 适配器
    SearchDeviceAdapter adapter;
    // 查找监听器
    DeviceSelectListener searchListener;

    public SearchDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Can be called before or after the content exists; if the button is not built yet,
     * onContentReady applies the stored listener.
     */
    public final void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        if (closeButton != null && closeListener != null) {
            closeButton.setOnClickListener(closeListener);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.popwindow_layout, null);
    }

    @Override
    protected final void onContentReady(View view) {
        super.onContentReady(view);

        deviceList = (ListView) view.findViewById(R.id.pop_listview);
        searchText = (TextView) view.findViewById(R.id.pop_search);
        closeButton = (ImageView) view.findViewById(R.id.popwindow_close);
        if (closeListener != null) {
            closeButton.setOnClickListener(closeListener);
        }

        adapter = new SearchDeviceAdapter(context);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * adapter is created in onContentReady, so call this only after the content view is built.
     */
    public final void addDevice(DeviceInfo deviceInfo) {
        adapter.addDevice(deviceInfo);
    }

    public final void setSearchListener(DeviceSelectListener listener) {
        searchListener = listener;
    }

    public final void dismissIfShowing() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public final void clearDevices() {
        if (adapter != null) {
            adapter.clearDevices();
        }
    }

    /**
     * Clears earlier results before a new scan; each step is skipped while its view is not built.
     */
    public final void startSearch() {
        if (adapter != null) {
            adapter.clearDevices();
        }
        if (searchText != null) {
            searchText.setText(R.string.ble_searching);
        }
    }

    /**
     * Needs the content view, since unlike startSearch it has no null check.
     */
    public final void showSearchDone() {
        searchText.setText(R.string.ble_search_done);
    }

    /**
     * The empty override keeps the back key from closing the dialog, in line with the disabled
     * cancel in the constructor.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void show() {
        super.show();
        adjustWindowSize();
    }
}
