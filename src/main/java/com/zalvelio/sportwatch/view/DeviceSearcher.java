/*
 * Holds the state of one device search-and-bind session and is the hub that every listener in this
 * package reads and writes. show builds the dialog once, wires its close, dismiss and select
 * listeners, then starts a BLE scan. The chain of connect, handshake, match and server save
 * updates searchResult, and closing the dialog reports it through the SearchResultListener.
 */
package com.zalvelio.sportwatch.view;

import android.app.Activity;

import com.zalvelio.sportwatch.interfaces.DeviceDialogHost;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

public final class DeviceSearcher {
	Activity activity;
	DeviceDialogHost deviceHelper;
	SearchDialog searchDialog;
	DeviceInfo selectedDevice;
	private SearchResultListener searchResultListener;
	/**
	 * Outcome reported when the dialog closes: -2 means no device was tried, -1 that a connection
	 * was started, and 0 that the watch was saved on the server.
	 */
	int searchResult = -2;
	/**
	 * Extra text stored on the saved watch; when it is empty, MatchResultListener uses a fixed
	 * default instead.
	 */
	String detail;

	public DeviceSearcher(DeviceDialogHost helper) {
		this.activity = helper.getDialogActivity();
		this.deviceHelper = helper;
	}

	final void startSearch() {
		BleManager.getInstance().startScan(
				new DeviceScanListener(this));
	}

	public final void show() {
		// The dialog and its listeners are built on the first call only and reused by later calls
		// to show.
		if (this.searchDialog == null) {
			this.searchDialog = new SearchDialog(this.activity);
			this.searchDialog.setCloseListener(new SearchCancelListener(this));
			this.searchDialog.setOnDismissListener(new SearchDismissListener(this));
			this.searchDialog.setSearchListener(new DeviceSelectHandler(this));
		}
		this.searchDialog.startSearch();
		this.searchDialog.show();
		this.selectedDevice = null;
		this.startSearch();
		// Reset on each show so a result from an earlier session is not reported again.
		this.searchResult = -2;
		this.searchDialog.show();
	}

	public final void setSearchResultListener(SearchResultListener listener) {
		this.searchResultListener = listener;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final void notifySearchResult() {
		if (this.searchResultListener != null) {
			this.searchResultListener.onSearchResult(this.searchResult);
		}
	}
}
