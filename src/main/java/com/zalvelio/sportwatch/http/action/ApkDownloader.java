/*
 * Downloads an update apk into externalDir/apk, writing first to a "_temp" file and resuming from
 * that file's current length. Before a new download starts, it deletes the files in the directory
 * that NonTempFileFilter accepts. isApkDownloaded treats the apk as present once the final file
 * exists. moveTempFileToApk and endDownloading are static hooks that let package classes finish a
 * download. install opens the final file through a VIEW intent.
 */
package com.zalvelio.sportwatch.http.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.dialog.StoragePaths;
import com.loopj.android.http.FileRangeHttpResponseHandler;
import com.loopj.android.http.ByteRange;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

public final class ApkDownloader {
	/**
	 * Final location of the apk. The temporary file is this path plus "_temp".
	 */
	String apkPath;
	private Context context;
	DownloadCallback listener;
	private String apkUrl;
	boolean downloading = false;
	/**
	 * Held weakly, so cancel only works while the request future is still reachable.
	 */
	private WeakReference<Future<?>> downloadFuture;
	int progress = 0;
	boolean cancelled;

	public ApkDownloader(Context context, String apkName, String apkUrl) {
		this.context = context;
		apkPath = new StringBuilder(String.valueOf(StoragePaths.externalDir))
				.append(File.separator).append("apk").append(File.separator)
				.append(apkName).toString();
		this.apkUrl = apkUrl;
	}

	// Moves the finished temporary download to the final apk path.
	static void moveTempFileToApk(ApkDownloader downloader) {
		Logger.log("rename");
		File file = new File(downloader.getTempPath());
		if (file.exists()) {
			file.renameTo(new File(downloader.apkPath));
		}
	}

	static void endDownloading(ApkDownloader downloader) {
		downloader.downloading = false;
	}

	final String getTempPath() {
		return new StringBuilder(String.valueOf(apkPath)).append("_temp")
				.toString();
	}

	public final void setListener(DownloadCallback callback) {
		listener = callback;
	}

	public final boolean isDownloading() {
		return downloading;
	}

	public final int getProgress() {
		return progress;
	}

	public final boolean isApkDownloaded() {
		return (new File(apkPath)).exists();
	}

	public final void install() {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(0x10000000);
		context.startActivity(intent);
	}
	
	/**
	 * If the final apk already exists, the listener gets success at once and no request is made.
	 */
	public final void download() {
		if (isApkDownloaded()){
			if (listener != null){
				listener.onSuccess();
			}
			return;
		}
		File apkDir = (new File(apkPath)).getParentFile();
		// These files are removed before a new download, presumably so that only one apk version
		// is kept.
		File[] oldFiles = apkDir.listFiles(new NonTempFileFilter(this));
		if (oldFiles != null && oldFiles.length > 0) {
			for (int i = 0; i < oldFiles.length; i++) {
				oldFiles[i].delete();
			}
		}
		downloading = true;
		progress = 0;
		File tempFile = new File(getTempPath());
		if (!tempFile.getParentFile().exists()){
			tempFile.getParentFile().mkdirs();
		}
		// Resume point. For example, a 1,048,576-byte temp file left by an interrupted download
		// makes the request start at byte 1,048,576, and the handler appends from there.
		long rangeStart = 0;
		if (tempFile.exists()){
			rangeStart = tempFile.length();
		}
		Logger.log("rangeStart :"+rangeStart);
		ByteRange rangeSpec = new ByteRange(rangeStart);
		HttpClientHolder.getInstance();
		downloadFuture = HttpClientHolder.getClient().get(context,apkUrl,new FileRangeHttpResponseHandler(getTempPath(), rangeSpec.getStart(), new DownloadTaskListener(this)),rangeSpec);
	}
	
	/**
	 * Sets the cancelled flag in every case, but the request itself is only cancelled if its
	 * future has not been collected.
	 */
	public final void cancel() {
		cancelled = true;
		if (downloadFuture != null && downloadFuture.get() != null) {
			downloadFuture.get().cancel(true);
		}
	}

}
