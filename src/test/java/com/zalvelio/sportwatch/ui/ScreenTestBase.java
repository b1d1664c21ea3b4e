package com.zalvelio.sportwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.application.ActivityRegistry;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.http.ServerTestBase;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import standin.StandInWatch;

/**
 * Drives the screens as a user does, with the stand-in server and the stand-in watch running.
 */
public abstract class ScreenTestBase extends ServerTestBase {

	protected StandInWatch watch;

	@Before
	public void installWatch() {
		watch = StandInWatch.install(app, "S2", "0011223344556677");
		Platform.reset();
	}

	@After
	public void closeApp() throws Exception {
		BleManager.getInstance().release();
		ActivityRegistry.clear();
		// the one loading dialog outlives its screen; the next test's screens need their own
		Field loading = UiHelper.class.getDeclaredField("loadingDialog");
		loading.setAccessible(true);
		loading.set(null, null);
	}

	/** Connects the stand-in watch as the app's scanner does once it knows the watch's name. */
	protected void connectWatch() {
		DeviceInfo info = new DeviceInfo();
		info.setDevice(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
				.getRemoteDevice(StandInWatch.ADDRESS));
		info.setName(watch.getName());
		BleManager.getInstance().connect(info, (status, device) -> {
		});
		waitFor(() -> BleManager.getInstance().isConnected());
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen the app started next, opened as Android would open it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> expected) {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the view as a finger does, down then up, so its touch feedback runs before the click. */
	protected static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the picker the screen popped up, turns each of its drums to the item given, and confirms. */
	protected static void pick(String... items) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.draw(new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888)));
		ViewGroup drums = (ViewGroup) ((ViewGroup) content.findViewById(R.id.custom_chose_timepicker)).getChildAt(0);
		for (int i = 0; i < items.length; i++) {
			View drum = ((ViewGroup) drums.getChildAt(i)).getChildAt(0);
			View item = find(drum, items[i]);
			drum.scrollTo(0, item.getTop() - item.getHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		tap(content, R.id.custom_chose_sure);
	}

	/** Taps the view that shows the text, or the nearest ancestor that takes clicks. */
	protected static void tapText(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
