package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import java.util.List;

/**
 * For the file list (C 01) of sync step 4. Position 0 adds the listed files to watchFiles, which
 * step 3 emptied; anything else fails the sync unless stopped. Always wakes the waiting sync
 * thread.
 */
final class ReadFileListCallback
		implements
		ResultCallback<List<FileEntry>> {

	ReadFileListCallback(final WatchSyncTask owner) {
		this.owner = owner;
	}

	final WatchSyncTask owner;

	@Override
	public final void onCallback(final int position, final List<FileEntry> files) {
		if (position == 0) {
			if (files != null) {
				owner.watchFiles.addAll(files);
			}
		} else {
			if (!owner.stopped) {
				owner.failed = true;
			}
		}

		synchronized (owner.lock) {
			owner.answered = true;
			owner.lock.notify();
		}
	}

}
