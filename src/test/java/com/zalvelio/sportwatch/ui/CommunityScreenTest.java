/*
 * Tests for the community feed page of MainActivity, run under Robolectric against a test server
 * that is restarted before each test. Shares, praises and comments are set up through SessionApi
 * calls made as whichever account is logged in at that moment. openFeed then logs in as "Runner",
 * so any share posted after it carries Runner as author. The feed is read through the list's
 * adapter, where position 0 is the pull-to-refresh header and the last position is the load-more
 * footer, so share i sits at position i + 1. Actions are driven with touch events, clicks, dialogs
 * and popups, while the main looper's clock is advanced so that delayed loads can run.
 */
package com.zalvelio.sportwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.http.action.entity.ShareResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;

public class CommunityScreenTest extends ScreenTestBase {

	/**
	 * Set by openFeed; every helper that reads rows, taps or pulls needs openFeed to have run
	 * first.
	 */
	private MainActivity main;
	private ListView list;

	@Before
	public void emptyServer() {
		// Restarting gives each test a fresh server, so counts and indexes taken from
		// server.shares() start from what that test posts.
		stopServer();
		startServer();
	}

	private interface Call<T> {
		void start(Result<T> result);
	}

	/**
	 * Runs one asynchronous API call, blocks until its result arrives, and fails the test unless
	 * the status is 0.
	 */
	private static <T> void call(Call<T> call) {
		Result<T> result = new Result<>();
		call.start(result);
		assertEquals(0, result.await().status);
	}

	private static StepCount steps() {
		// Builds 1440 comma-separated per-minute values, one for each minute of a day; the feed
		// later shows this share's totals as "8000 320 5.6 60".
		String minutes = String.join(",", Collections.nCopies(1440, "5"));
		return new StepCount(7, "261215", 8, minutes, 8000, 60, 320, 5600, 5000, "0800", "2000", 0L);
	}

	/** Shares a text, with steps when given, as the account logged in now; returns its id. */
	private int post(String text, StepCount steps) {
		Result<Boolean> posted = new Result<>();
		SessionApi.postShare(app, steps, null, text, posted);
		assertEquals(0, posted.await().status);
		// Takes the id from the server's first share, which this helper treats as the share it
		// just posted.
		return server.shares().optJSONObject(0).optInt("id");
	}

	/** Logs in as a new user, opens the main screen's community page and waits for its first load. */
	private void openFeed(int rows) {
		savedLogin("Runner");
		main = open(MainActivity.class);
		// Executing the pending transactions makes the community fragment's views exist before the
		// list is looked up.
		tapText(main.findViewById(R.id.menu_gridView), main.getString(R.string.menu_groups));
		main.getSupportFragmentManager().executePendingTransactions();
		list = (ListView) main.findViewById(R.id.listview);
		// Advancing the clock a second lets the page's delayed first load start; a visible footer
		// text then marks that the load has finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !footer().isEmpty());
		waitForShares(rows);
	}

	/** Waits, the main looper's clock moving on, until the list holds n shares and its header has closed. */
	private void waitForShares(int n) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Position 0 is the header; once its progress bar is GONE the refresh is over, so the
			// row count is final.
			View header = list.getAdapter().getView(0, null, list);
			return shares() == n && header.findViewById(R.id.pull_to_refresh_header_progressbar).getVisibility() == View.GONE;
		});
	}

	private int shares() {
		// Subtracts the header and the footer, so an empty feed gives 0.
		return list.getAdapter().getCount() - 2;
	}

	private String footer() {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Returns "" while the footer is hidden, which lets openFeed use a non-empty result as its
		// sign that loading has finished.
		return footer.getVisibility() == View.VISIBLE ? text(footer, R.id.load_more_tv) : "";
	}

	/** The row of share i as the list shows it, scrolled into view. */
	private View row(int i) {
		// The offset of one skips the header; after idling, the row's child index counts from the
		// first visible position, because the list only keeps children for the rows on screen.
		list.setSelection(i + 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// A hidden view counts as "", so a cleared praise count reads as empty.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	private String comments(int i) {
		ViewGroup comments = (ViewGroup) row(i).findViewById(R.id.comment_content);
		StringBuilder all = new StringBuilder();
		// Each comment child ends with '\n', so one comment reads as "Ann：Nice pace\n".
		for (int c = 0; c < comments.getChildCount(); c++) {
			all.append(((TextView) comments.getChildAt(c)).getText()).append('\n');
		}
		return all.toString();
	}

	private void pull() {
		long t = SystemClock.uptimeMillis();
		// A drag from y=10 down to y=640 in 30-pixel steps, pulling the list down past its top to
		// start a refresh; every event shares one timestamp.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 640; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
	}

	private static Dialog dialog() {
		// Idling first lets a dialog that a click has just queued actually show.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void enter(int input, String text, int ok) {
		Dialog dialog = dialog();
		((TextView) dialog.findViewById(input)).setText(text);
		dialog.findViewById(ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the text, chooses copy in the popup and returns what the clipboard holds. */
	private String copy(View text) {
		text.performLongClick();
		tapText(shadowOf(app).getLatestPopupWindow().getContentView(), main.getString(R.string.copy));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/**
	 * Returns the resource the praise icon was created from, so tests can tell the plain heart
	 * from the red one.
	 */
	private int heart() {
		return shadowOf(((ImageView) row(0).findViewById(R.id.praise_iv)).getDrawable()).getCreatedFromResId();
	}

	private void pickTab(int tab) {
		tap(main, R.id.top_bar_center_tv);
		assertTrue(main.findViewById(R.id.layout_invitation_select).isShown());
		tap(main, tab);
		assertFalse(main.findViewById(R.id.layout_invitation_select).isShown());
	}

	@Test
	public void theFeedShowsEachShareWithItsPartsAndAPullBringsNewOnes() {
		registerAndLogIn(newAccount(), "Ann");
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Uploads a small PNG for Ann; the test later waits for a row's icon to become a
		// BitmapDrawable.
		call((Result<Boolean> r) -> SessionApi.uploadImage(app, png.toByteArray(), r));
		int run = post("Morning run", steps());
		call((Result<Boolean> r) -> SessionApi.setSharePraise(app, "", "Ann", run + "", true, r));
		call((Result<ShareResult> r) -> SessionApi.commentShare(app, "", "Ann", run + "", "Nice pace", r));
		post("Second run", null);
		openFeed(2);

		// Newest first: the second share is at row 0 and the earlier one at row 1.
		View second = row(0);
		assertEquals("Ann", text(second, R.id.author));
		assertEquals("Second run", text(second, R.id.comment_title));
		// A share posted without a StepCount hides the step block.
		assertFalse(second.findViewById(R.id.step_num_layout).isShown());
		View first = row(1);
		assertEquals("Morning run", text(first, R.id.comment_title));
		assertEquals(main.getString(R.string.alittle_time), text(first, R.id.print_time));
		// The 5600 passed as distance is shown as "5.6".
		assertEquals("8000 320 5.6 60", text(first, R.id.output_step) + " " + text(first, R.id.output_calorie) + " "
				+ text(first, R.id.output_distance) + " " + text(first, R.id.output_time));
		assertEquals("Ann", text(first, R.id.praise_author));
		assertEquals("1", text(first, R.id.praise_num));
		assertEquals("Ann：Nice pace\n", comments(1));
		assertEquals("1", text(first, R.id.comment_num));
		waitFor(() -> ((ImageView) row(1).findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable);
		assertEquals(main.getString(R.string.pushmsg_center_no_more_msg), footer());

		post("Fresh from the park", null);
		// The share posted after openFeed is by Runner and appears at the top only after a pull.
		pull();
		waitForShares(3);
		assertEquals("Fresh from the park", text(row(0), R.id.comment_title));
		assertEquals("Runner", text(row(0), R.id.author));
	}

	@Test
	public void aLaterLoginNoticeDoesNotReloadTheFeedAgain() {
		openFeed(0);
		post("First", null);
		pull();
		waitForShares(1);
		post("Second", null);
		pull();
		waitForShares(2);

		ListAdapter shown = list.getAdapter();
		// After one more session call the list must keep the same adapter instance and footer,
		// which shows the feed was not loaded again.
		call((Result<Boolean> r) -> SessionApi.uploadImage(app, new byte[] { 1, 2, 3 }, r));
		assertEquals(main.getString(R.string.pushmsg_center_no_more_msg), footer());
		assertSame(shown, list.getAdapter());
	}

	@Test
	public void scrollingToTheEndLoadsEachNextPageOnce() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		for (int i = 0; i < 16; i++) {
			post("share " + i, null);
		}
		// Sixteen shares exist but the first load shows 15, with the footer still reading loading.
		openFeed(15);
		assertEquals(main.getString(R.string.pull_footer_loading), footer());

		// Scrolling to the last loaded row fetches the next page, which holds the single oldest
		// share.
		row(14);
		waitFor(() -> shares() == 16 && main.getString(R.string.pushmsg_center_no_more_msg).equals(footer()));
		assertEquals("share 0", text(row(15), R.id.comment_title));
		// Scrolling to the end again, with the clock moved on a second, must not add rows: the
		// count stays at 16.
		row(15);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(16, shares());
	}

	@Test
	public void theTitleSwitchesBetweenAllSharesAndMine() {
		registerAndLogIn(newAccount(), "Ann");
		post("Ann's share", null);
		openFeed(1);
		post("Mine", null);
		pull();
		waitForShares(2);

		// Ann's share comes before openFeed and "Mine" after it, so only "Mine" is Runner's and
		// remains under the my-shares tab.
		pickTab(R.id.my_invitation);
		assertEquals(1, shares());
		assertEquals("Mine", text(row(0), R.id.comment_title));
		assertEquals(main.getString(R.string.my_share), text(main.getWindow().getDecorView(), R.id.top_bar_center_tv));

		pickTab(R.id.all_invitation);
		assertEquals(2, shares());
		assertEquals(main.getString(R.string.all_share), text(main.getWindow().getDecorView(), R.id.top_bar_center_tv));
	}

	@Test
	public void aWrittenShareIsSentAndShownAndAnEmptyOneIsRefused() {
		openFeed(0);
		tap(main, R.id.top_bar_right_iv_btn);
		// Input made only of a space is refused with the hint toast and nothing is sent.
		enter(R.id.share_input, " ", R.id.share_submit_iv);
		assertEquals(main.getString(R.string.share_hint), toast());

		enter(R.id.share_input, "Ten km today", R.id.share_submit_iv);
		waitForToast(main.getString(R.string.share_success));
		waitForShares(1);
		assertEquals("Ten km today", text(row(0), R.id.comment_title));
		assertEquals("Ten km today", server.shares().optJSONObject(0).optString("remark"));
	}

	@Test
	public void commentReplyAndDeleteYourOwnComment() {
		registerAndLogIn(newAccount(), "Ann");
		int walk = post("Evening walk", null);
		call((Result<ShareResult> r) -> SessionApi.commentShare(app, "", "Ann", walk + "", "Lovely evening", r));
		openFeed(1);

		row(0).findViewById(R.id.comment_click_parent).performClick();
		// The comment area opens an input dialog with no reply target, so the comment shows as
		// "Runner：Great!".
		enter(R.id.input_Et, "Great!", R.id.btn_ok);
		waitFor(() -> comments(0).equals("Ann：Lovely evening\nRunner：Great!\n"));

		// Tapping someone else's comment opens a reply whose hint names that author, and the reply
		// shows as "Runner replied to Ann：Thanks".
		tapText(row(0), "Ann：Lovely evening");
		assertEquals(main.getString(R.string.comment_revert_format, "Ann"),
				((TextView) dialog().findViewById(R.id.input_Et)).getHint().toString());
		enter(R.id.input_Et, "Thanks", R.id.btn_ok);
		waitFor(() -> comments(0).endsWith("Runner replied to Ann：Thanks\n"));
		assertEquals("3", text(row(0), R.id.comment_num));

		// Tapping your own comment asks to delete it instead of offering a reply.
		tapText(row(0), "Runner：Great!");
		assertEquals(main.getString(R.string.del_comment_msg), text(dialog().getWindow().getDecorView(), R.id.msg_tv));
		dialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> comments(0).equals("Ann：Lovely evening\nRunner replied to Ann：Thanks\n"));
	}

	@Test
	public void praiseAndTakeItBackAlsoAcrossATabSwitch() {
		registerAndLogIn(newAccount(), "Ann");
		int climb = post("Hill climb", null);
		openFeed(1);
		// The praise is made through the API as Runner and only shows after a pull.
		call((Result<Boolean> r) -> SessionApi.setSharePraise(app, "", "Runner", climb + "", true, r));
		pull();
		waitForShares(1);
		assertEquals("Runner", text(row(0), R.id.praise_author));
		assertEquals("1", text(row(0), R.id.praise_num));

		// Runner already praised the share, so the tap removes that praise: the count and author
		// clear and the heart turns plain.
		row(0).findViewById(R.id.praise_click_parent).performClick();
		waitFor(() -> text(row(0), R.id.praise_num).isEmpty());
		assertEquals("", text(row(0), R.id.praise_author));
		assertEquals(R.drawable.gruop_post_praise, heart());
		// Switching tabs and back must keep the removed praise.
		pickTab(R.id.my_invitation);
		pickTab(R.id.all_invitation);
		assertEquals("", text(row(0), R.id.praise_num));

		row(0).findViewById(R.id.praise_click_parent).performClick();
		waitFor(() -> "1".equals(text(row(0), R.id.praise_num)));
		assertEquals("Runner", text(row(0), R.id.praise_author));
		assertEquals(R.drawable.gruop_post_praise_red, heart());
	}

	@Test
	public void onlyYourOwnShareOffersDeleteAndDeletesAfterConfirming() {
		registerAndLogIn(newAccount(), "Ann");
		post("Ann's run", null);
		openFeed(1);
		post("My run", null);
		pull();
		waitForShares(2);
		// Delete appears only on Runner's own share, the newer one at row 0.
		assertFalse(row(1).findViewById(R.id.del_tv).isShown());
		assertTrue(row(0).findViewById(R.id.del_tv).isShown());

		row(0).findViewById(R.id.del_tv).performClick();
		assertEquals(main.getString(R.string.ensure_del_share), text(dialog().getWindow().getDecorView(), R.id.msg_tv));
		dialog().findViewById(R.id.btn_ok).performClick();
		waitForToast(main.getString(R.string.del_success));
		assertEquals(1, shares());
		assertEquals("Ann's run", text(row(0), R.id.comment_title));
		assertEquals(1, server.shares().length());
	}

	@Test
	public void aShareWithStepsOpensItsDayAndALongPressCopiesTheText() {
		registerAndLogIn(newAccount(), "Ann");
		int run = post("Morning run", steps());
		call((Result<ShareResult> r) -> SessionApi.commentShare(app, "", "Ann", run + "", "Nice pace", r));
		openFeed(1);

		// Both the share's text and its first comment can be copied through a long press.
		assertEquals("Morning run", copy(row(0).findViewById(R.id.comment_title)));
		assertEquals("Nice pace", copy(((ViewGroup) row(0).findViewById(R.id.comment_content)).getChildAt(0)));

		row(0).findViewById(R.id.step_num_layout).performClick();
		follow(DetailDataPicActivity.class);
	}
}
