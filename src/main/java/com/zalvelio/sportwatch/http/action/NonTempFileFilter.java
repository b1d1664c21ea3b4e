/*
 * Filters a directory listing so that names ending in "_temp" are left out, for example
 * "app.apk_temp".
 */
package com.zalvelio.sportwatch.http.action;

import java.io.File;
import java.io.FilenameFilter;

final class NonTempFileFilter implements FilenameFilter {
	final ApkDownloader downloader;

	NonTempFileFilter(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * Only the name decides. The directory is not looked at.
	 */
	public final boolean accept(File dir, String name) {
		if (name.endsWith("_temp")){
			return false;
		}
		return true;
	}
}
