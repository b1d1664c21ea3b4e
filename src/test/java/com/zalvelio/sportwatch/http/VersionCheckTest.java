package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class VersionCheckTest extends ServerTestBase {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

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

	@Test
	public void onTheLatestVersionItSaysSo() {
		server.publishRelease("1.0", "Nothing new", "sportwatch.apk", new byte[] { 1 });

		assertTrue(check(new VersionChecker(activity)));
		assertFalse(VersionChecker.isNewVersionAvailable());
		assertEquals(activity.getString(R.string.is_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTwoDigitSegmentIsNewerThanASingleDigitOne() {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
		server.publishRelease("1.10", "Faster sync", "sportwatch.apk", new byte[] { 1 });

		assertTrue(check(new VersionChecker(activity)));
		assertTrue(VersionChecker.isNewVersionAvailable());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsApkResumesThenInstalls() throws Exception {
		byte[] apk = new byte[200000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		server.publishRelease("1.1", "Faster sync;New dial", "sportwatch.apk", apk);
		// an earlier download stopped after 50000 bytes; the rest is asked for with a Range
		File partial = new File(StoragePaths.externalDir + "/apk/sportwatch1.1.apk_temp");
		partial.getParentFile().mkdirs();
		Files.write(partial.toPath(), new byte[50000]);
		byte[] resumed = apk.clone();
		Arrays.fill(resumed, 0, 50000, (byte) 0);

		VersionChecker checker = new VersionChecker(activity);
		assertTrue(check(checker));
		assertTrue(VersionChecker.isNewVersionAvailable());
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString()
				.endsWith("Faster sync\nNew dial"));

		dialog.findViewById(R.id.btn_ensure).performClick();
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File downloaded = new File(install.getData().getPath());
		assertArrayEquals(resumed, Files.readAllBytes(downloaded.toPath()));
		assertFalse(partial.exists());
		downloaded.delete();
	}
}
