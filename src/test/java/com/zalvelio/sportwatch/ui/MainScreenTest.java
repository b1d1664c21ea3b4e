/*
 * Checks the main screen end to end for a user saved as logged in as "Runner". It waits for the
 * menu header to show that nickname. It checks that the menu stays hidden until the Menu key is
 * pressed. It then taps each menu title and checks that the matching fragment fills the content
 * area. It follows the settings and profile screens, and checks that the first Back press only
 * warns while the second one finishes the screen.
 */
package com.zalvelio.sportwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.datacenter.ActionFragment;
import com.zalvelio.sportwatch.datacenter.DataCenterFragment;
import com.zalvelio.sportwatch.datacenter.HomeFragment;
import com.zalvelio.sportwatch.datacenter.MessageFragment;
import com.zalvelio.sportwatch.datacenter.RunFriendsFragment;
import com.zalvelio.sportwatch.datacenter.WebViewFragment;

import org.junit.Test;

public class MainScreenTest extends ScreenTestBase {

	@Test
	public void theMenuShowsTheUserAndOpensEveryPage() {
		savedLogin("Runner");

		MainActivity main = open(MainActivity.class);
		// The nickname reaches the header after the screen opens, so the test polls for it instead
		// of reading it at once.
		waitFor(() -> "Runner".equals(((TextView) main.findViewById(R.id.menu_nickName)).getText().toString()));
		// the screen opens on its content under its own top bar; the Menu key shows the opaque menu
		View menu = (View) main.findViewById(R.id.layout_menu_head_bg).getParent();
		assertEquals(null, main.getActionBar());
		assertFalse(menu.isShown());
		// A key press is a down and an up sent through the window's decor view, as the hardware
		// key would arrive.
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isShown());
		// An alpha of 255 means the menu background is fully opaque.
		assertEquals(255, ((ColorDrawable) menu.getBackground()).getAlpha());

		// titles[i] pairs with pages[i], so both arrays must keep the same length and order.
		int[] titles = { R.string.menu_home, R.string.menu_data, R.string.menu_groups, R.string.menu_message,
				R.string.menu_action, R.string.menu_shop };
		Class<?>[] pages = { HomeFragment.class, DataCenterFragment.class, RunFriendsFragment.class,
				MessageFragment.class, ActionFragment.class, WebViewFragment.class };
		for (int i = titles.length - 1; i >= 0; i--) {
			tapText(main.findViewById(R.id.menu_gridView), main.getString(titles[i]));
			// Runs the committed fragment transaction now, so findFragmentById sees the new page
			// and not the old one.
			main.getSupportFragmentManager().executePendingTransactions();
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
			assertEquals(pages[i], shown.getClass());
			assertTrue(shown.getView().isShown());
		}

		tap(main, R.id.menu_setting);
		follow(SettingActivity.class);
		// Tapping the header background opens the profile screen, which must also load the
		// nickname.
		tap(main, R.id.layout_menu_head_bg);
		PersonCenterActivity person = follow(PersonCenterActivity.class);
		waitFor(() -> "Runner".equals(((TextView) person.findViewById(R.id.person_center_nickname)).getText().toString()));

		// The first Back press only shows tips_exit and keeps the screen; a second press in the
		// test's frozen time finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.tips_exit), toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
