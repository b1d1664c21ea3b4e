/*
 * Starts the app's first screen as the host would, with the server and watch running, then prints
 * what the user would see. It starts StandInServer on a free port and routes HTTP through it as a
 * proxy. It builds WelcomeActivity and prints it, then lets three seconds of main-looper time pass
 * so the splash can start its next screen. If one was started, it builds that screen from its
 * intent and prints it as well. Printing walks the visible view tree and lists each non-empty text
 * under the screen's class name.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvelio.sportwatch.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;
import standin.StandInWatch;

/**
 * The host's part of starting the app (README: "Starting the app"): Robolectric has created the
 * manifest's application; this starts the launcher activity with the stand-in server and watch
 * running, lets the splash route on, and prints each screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// Port 0 lets the server take any free port, which is then read back for the proxy
		// setting.
		StandInServer server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		StandInWatch.install(RuntimeEnvironment.getApplication(), "S2", "0011223344556677");

		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(screen);
		// Advances the main looper by three seconds, so delayed work posted by the splash screen
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// This is null when the splash started no screen within those three seconds, and then only
		// the splash is printed.
		if (next != null) {
			print(Robolectric.buildActivity(classOf(next), next).setup().get());
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Loads the class named in the intent, so the next screen is built as the intent
			// asked.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Showing " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Skips gone and invisible views together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
