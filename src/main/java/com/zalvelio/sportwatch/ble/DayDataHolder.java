package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.PackageMap;
import com.zalvelio.sportwatch.ble.action.file.TransferState;

/**
 * Collects one day for readDayData: the step packets (C 02, gaps filled with C 03) and the kcal
 * reply (C 07). Both stay null until their callbacks set them, and saveDayData needs both.
 */
final class DayDataHolder {

	DayDataHolder(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	PackageMap dayData;

	TransferState kcalData;

}
