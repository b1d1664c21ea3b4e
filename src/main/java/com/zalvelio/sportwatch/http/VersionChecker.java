/*
 * Checks for an app update by downloading version.xml to external storage, parsing it and
 * comparing its version with the installed version name. checkNewVersion deletes any old file and
 * starts the download. VersionDownloadHandler then writes the file and reports the result back
 * through the package-level fields and static helpers. offerUpdate decides whether to show the
 * update dialog or a "latest version" toast. The checking flag keeps two checks from running at
 * once. newVersionAvailable is static, so every instance shares the last answer.
 */
package com.zalvelio.sportwatch.http;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.dialog.AppVersion;
import com.zalvelio.sportwatch.dialog.StoragePaths;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.action.ApkDownloader;
import com.zalvelio.sportwatch.http.action.HttpClientHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class VersionChecker {
	/**
	 * Shared by all instances and read through isNewVersionAvailable. The constructor and
	 * offerUpdate set it.
	 */
	static boolean newVersionAvailable = false;
	Activity activity;
	private CheckListener checkListener;
	UpdateDialog dialog;
	ApkDownloader apkDownloader;
	Handler handler;
	/**
	 * Fixed location of the downloaded version file, under StoragePaths.externalDir.
	 */
	String versionFilePath = (new StringBuilder(
			String.valueOf(StoragePaths.externalDir))).append(File.separator)
			.append("version.xml").toString();
	/**
	 * True from the start of checkNewVersion until the download fails or offerUpdate finishes, so
	 * repeated calls in between are ignored.
	 */
	boolean checking = false;
	/**
	 * When false, a check that finds no newer version stays silent and shows no toast.
	 */
	boolean notifyIfLatest = true;

	/**
	 * Builds the main-thread handler, creates the storage directory and primes newVersionAvailable
	 * from a cached version.xml. If no cached file exists, the static flag keeps its previous
	 * value.
	 */
	public VersionChecker(Activity activity) {
		this.activity = activity;
		handler = new Handler(activity.getMainLooper());
		File file = new File(versionFilePath);
		if (!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			Map<String, Object> map = parseVersionXml();
			String version = AppVersion.getVersionName(this.activity);
			if (!TextUtils.isEmpty(version) && map.containsKey("version")) {
                // Here any difference in the version string counts as new, even an older server
                // version. offerUpdate instead uses an ordered comparison.
                newVersionAvailable = !version.equals(map.get("version").toString());
			} else {
				newVersionAvailable = false;
			}
		}
		dialog = new UpdateDialog(this,activity);
	}

	public static boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}

	/**
	 * Walks the pull-parser events and remembers the name of the last start tag. Text directly
	 * inside version, updateInfo, forceUpdate or apkName is stored under that tag name. If parsing
	 * fails, the map holds whatever was read before the exception, and it may be empty.
	 */
	final Map<String, Object> parseVersionXml() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = factory.newPullParser();
			String encoding = "UTF-8";
			FileInputStream is = new FileInputStream(versionFilePath);
			xmlParser.setInput(is, encoding);
			String key = null;
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					key = xmlParser.getName();
					break;
				case XmlPullParser.TEXT:
					if ("version".equals(key) || "updateInfo".equals(key)
							|| "forceUpdate".equals(key)
							|| "apkName".equals(key)) {
						Object value = xmlParser.getText();
						map.put(key, value);
					}
					break;
				case XmlPullParser.END_TAG:
					// Clearing the key at each end tag stops the whitespace between elements from
					// overwriting a stored value.
					key = null;
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug(map.toString());
		return map;
	}
	
	final void notifyCheckEnd(boolean success){
		if (checkListener != null){
			checkListener.onCheckEnd(success);
		}
	}

	/**
	 * Releases the in-progress guard so that checkNewVersion can run again.
	 */
	static void endChecking(VersionChecker checker) {
		checker.checking = false;
	}

	static void notifyCheckFailed(VersionChecker checker) {
		checker.notifyCheckEnd(false);
	}

	// Compares the downloaded version file with the installed version and offers the update.
	static void offerUpdate(VersionChecker checker) {
		if (new File(checker.versionFilePath).exists()) {
			Map<String, Object> map = checker.parseVersionXml();
			String version = AppVersion.getVersionName(checker.activity);
			// Nothing is offered unless the file gives both a version and an apk name and the
			// installed version name is known. The listener is still told the check succeeded.
			if (!TextUtils.isEmpty(version) && map.containsKey("version") && map.containsKey("apkName")) {
				String newVersion = map.get("version").toString();
				// A positive result means the server's version is newer than the installed one.
				if (compareVersions(newVersion, version) > 0) {
					Logger.debug("newVersion ");
					newVersionAvailable = true;
					// If the apk was already fully downloaded, the dialog goes straight to its
					// download-finished state instead of describing the new version again.
					if (checker.apkDownloader != null && checker.apkDownloader.isApkDownloaded()) {
						checker.dialog.showDownloadSuccess();
					} else {
						checker.dialog.showNewVersion(newVersion,
								map.containsKey("updateInfo") ? map.get("updateInfo").toString() : "", map.get("apkName").toString());
					}
				} else {
					newVersionAvailable = false;
					if (checker.notifyIfLatest) {
						UiHelper.showToastRes(checker.activity, R.string.is_new_version);
					}
				}
			}
			checker.checking = false;
			checker.notifyCheckEnd(true);
		}
	}
	
	// Compares dotted versions segment by segment, the longer segment being the larger as with
	// numbers, so "1.10" is newer than "1.9"; a missing segment counts as 0
	static int compareVersions(String a, String b) {
		String[] as = a.split("\\."), bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			String x = i < as.length ? as[i] : "0", y = i < bs.length ? bs[i] : "0";
			// Worked example: for "1.10" against "1.9", segment "1" ties, then "10" is longer than
			// "9", so the result is 1. For "2.0.1" against "2.0", the missing third segment
			// becomes "0" and "1" compared with "0" gives a positive result. For "01" against "1",
			// the longer "01" counts as larger.
			int c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public final void setCheckListener(CheckListener l){
		checkListener = l;
	}
	
	/**
	 * Starts an update check unless an apk download is in progress, in which case it only re-shows
	 * the dialog. The flag passed here decides whether a "latest version" toast appears.
	 */
	public final void checkNewVersion(boolean notifyIfLatest) {
		this.notifyIfLatest = notifyIfLatest;
		if (apkDownloader != null && apkDownloader.isDownloading()){
			dialog.show();
			return;
		}
		if (checking){
			return;
		}

		Logger.debug("check new version");
		checking = true;
		if (checkListener != null){
			checkListener.onCheckStart();
		}
		File file = new File(versionFilePath);
		if (file.exists()) {
			// Deleting the old file makes offerUpdate read only the freshly downloaded copy.
			file.delete();
		}
		// getInstance must come first, because the shared client is only built in the holder's
		// constructor.
		HttpClientHolder.getInstance();
		HttpClientHolder.getClient().get(this.activity,
        "http://www.update-host.example/app_android/version.xml",
        new VersionDownloadHandler(this, versionFilePath));
	}
}
