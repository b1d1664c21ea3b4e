/*
 * Checks VersionChecker and UpdateDialog against releases published on the local server. A check
 * compares the app's version name with the release, showing a toast when nothing is newer or the
 * update dialog when something is. The dialog's confirm button downloads the package and starts an
 * install activity. Downloads go under StoragePaths.externalDir/apk with a _temp suffix until
 * complete, and an existing partial file is continued instead of being fetched again.
 */
package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class VersionCheckTest extends ServerTestBase {

	/**
	 * A plain activity built through setup hosts the dialog and the toasts.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Blocks until onCheckEnd fires and returns its success flag. The reference stays null until
	 * then, so waitFor can tell a finished check from a running one.
	 */
	private boolean check(VersionChecker checker) {
		final AtomicReference<Boolean> ended = new AtomicReference<>();
		checker.setCheckListener(new CheckListener() {
			@Override
			public void onCheckStart() {
			}

			@Override
			public void onCheckEnd(boolean success) {
				ended.set(success);
			}
		});
		checker.checkNewVersion(true);
		waitFor(() -> ended.get() != null);
		return ended.get();
	}

	/**
	 * Builds a package of the given length whose bytes vary along the file, so a range taken from
	 * the wrong offset would change the compared bytes.
	 */
	private static byte[] published(int length) {
		// Each byte is i * 31 cast to a byte: i = 1 gives 31, and i = 9 gives 279, which wraps to
		// 23.
		byte[] apk = new byte[length];
		for (int i = 0; i < length; i++) {
			apk[i] = (byte) (i * 31);
		}
		return apk;
	}

	@Test
	public void onTheLatestVersionItSaysSo() {
		// A release at 1.0 is expected not to count as newer than the installed version.
		server.publishRelease("1.0", "Nothing new", "sportwatch.apk", new byte[] { 1 });

		assertTrue(check(new VersionChecker(activity)));
		assertFalse(VersionChecker.isNewVersionAvailable());
		assertEquals(activity.getString(R.string.is_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTwoDigitSegmentIsNewerThanASingleDigitOne() {
		// Segments are compared as numbers: 10 > 9 makes 1.10 newer than 1.9, whereas a plain
		// string comparison would rank it older.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
		server.publishRelease("1.10", "Faster sync", "sportwatch.apk", new byte[] { 1 });

		assertTrue(check(new VersionChecker(activity)));
		assertTrue(VersionChecker.isNewVersionAvailable());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsApkResumesThenInstalls() throws Exception {
		byte[] apk = published(200000);
		server.publishRelease("1.1", "Faster sync;New dial", "sportwatch.apk", apk);
		// an earlier download stopped after 50000 bytes; the rest is asked for with a Range
		File partial = new File(StoragePaths.externalDir + "/apk/sportwatch1.1.apk_temp");
		// The partial file holds 50000 zero bytes. Only the bytes from offset 50000 on are
		// fetched, so the expected final file is the package with its first 50000 bytes zeroed.
		partial.getParentFile().mkdirs();
		Files.write(partial.toPath(), new byte[50000]);
		byte[] resumed = apk.clone();
		Arrays.fill(resumed, 0, 50000, (byte) 0);

		VersionChecker checker = new VersionChecker(activity);
		assertTrue(check(checker));
		assertTrue(VersionChecker.isNewVersionAvailable());
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Release notes separated by ';' are shown on separate lines at the end of the detail
		// text.
		assertTrue(((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString()
				.endsWith("Faster sync\nNew dial"));

		// Confirming starts the download, and the install activity starts only once it completes.
		dialog.findViewById(R.id.btn_ensure).performClick();
		// The install intent carries the package MIME type and a file path to the finished
		// download.
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File downloaded = new File(install.getData().getPath());
		assertArrayEquals(resumed, Files.readAllBytes(downloaded.toPath()));
		// The _temp file is gone once the download completes.
		assertFalse(partial.exists());
		downloaded.delete();
	}

	@Test
	public void aDownloadCutShortFailsAndItsRetryResumesToTheWholeApk() throws Exception {
		byte[] apk = published(250000);
		// A different file name and a three-segment version.
		server.publishRelease("1.4.0", "Faster sync", "trailwatch-setup.apk", apk);
		assertTrue(check(new VersionChecker(activity)));
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();

		// the package's answer announces all its bytes, sends 90000 of them and closes
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The accept timeout keeps the test from hanging if the download never connects.
			cut.setSoTimeout(10000);
			// Pointing the proxy at this socket sends the next HTTP request, the package download,
			// here instead of to the server.
			System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
			dialog.findViewById(R.id.btn_ensure).performClick();
			try (Socket socket = cut.accept()) {
				InputStream in = socket.getInputStream();
				// Each read shifts one byte into an int that holds the last four bytes. A read of
				// -1 turns the whole value into -1, so end of stream also ends the loop.
				for (int last = 0; last != 0x0d0a0d0a && last != -1;) { // the request head ends with an empty line
					last = last << 8 | in.read();
				}
				OutputStream out = socket.getOutputStream();
				// The head announces the full length, so closing after 90000 bytes leaves the
				// client with a short body.
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(apk, 0, 90000);
			}
		} finally {
			// Restored in finally, so later requests reach the server again even if accept fails.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// The failure shows as the dialog's title, a retry button, a toast, and no install
		// activity.
		waitFor(() -> activity.getString(R.string.title_download_fail).equals(dialog.titleView.getText().toString()));
		assertEquals(activity.getString(R.string.download_retry), dialog.ensureButton.getText().toString());
		assertEquals(activity.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity.getApplication()).peekNextStartedActivity());

		// The retry goes through the server again. The 90000 bytes kept from the cut download plus
		// the remainder must equal the published package exactly.
		dialog.ensureButton.performClick();
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		File downloaded = new File(shadowOf(activity.getApplication()).getNextStartedActivity().getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
		downloaded.delete();
	}
}
