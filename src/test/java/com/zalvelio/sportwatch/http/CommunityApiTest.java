/*
 * Covers SessionApi's share feed calls: posting, paging through all shares or one's own,
 * commenting and replying, praising, and deleting. The helpers post a share and read page 0 of the
 * whole feed, whose first entry is the newest. Comment and reply answers carry the created comment
 * as a JSON string, which JsonUtils turns into a Comments object. The ids and names in those
 * objects feed the later reply and delete calls.
 */
package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.action.entity.ShareResult;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.ui.run.CommentInfo;
import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;

import org.junit.Test;

public class CommunityApiTest extends ServerTestBase {

	/**
	 * Posts a text-only share: both the step count and the checkin are null.
	 */
	private void post(String text) {
		Result<Boolean> posted = new Result<>();
		SessionApi.postShare(app, null, null, text, posted);
		assertEquals(0, posted.await().status);
	}

	/**
	 * Pages are zero-based; await() returns the Result, and its data is that page's CommentInfo.
	 */
	private CommentInfo allShares(int page) {
		Result<CommentInfo> result = new Result<>();
		SessionApi.loadAllShares(app, page, result);
		return result.await().data;
	}

	/**
	 * Index 0 is the newest share, as the paging test checks with "share 15".
	 */
	private Shares newest() {
		return allShares(0).getShares().get(0);
	}

	@Test
	public void postedRecordCarriesItsStepsAndCheckins() {
		registerAndLogIn(newAccount(), "Runner");
		// 8000 is the value read back through getTotalStep after the round trip.
		StepCount count = new StepCount(7, "261215", 8, "0,12", 8000, 60, 320, 5600, 5000, "0800", "2000", 0L);
		StepCheckin checkin = new StepCheckin();
		checkin.setpSteps("800");
		checkin.setpMetres("0.56");
		checkin.setpTimes("080000 081000");

		Result<Boolean> posted = new Result<>();
		SessionApi.postShare(app, count, checkin, "Morning run", posted);
		assertEquals(0, posted.await().status);

		Shares share = newest();
		assertEquals("Morning run", share.getRemark());
		// The share's content holds the StepCount as JSON, while the checkin comes back as its own
		// object.
		StepCount shared = JsonUtils.toObject(share.getContent(), StepCount.class);
		assertEquals(8000, (int) shared.getTotalStep());
		assertEquals("800", share.getStepCheckin().getpSteps());
	}

	@Test
	public void allAndMySharesComePageByPage() {
		// Another account posts first, so this account's 16 shares are not the whole feed.
		registerAndLogIn(newAccount(), "Other");
		post("from another runner");
		registerAndLogIn(newAccount(), "Runner");
		for (int i = 0; i < 16; i++) {
			post("share " + i);
		}

		// Pages hold 15 shares. Other tests in this class use the same server, so page 1 is only
		// expected to hold at least the two entries beyond 15 of the 17 posted here.
		CommentInfo first = allShares(0);
		assertEquals(15, first.getShares().size());
		// Newest first: "share 15" was posted last.
		assertEquals("share 15", first.getShares().get(0).getRemark());
		assertTrue(allShares(1).getShares().size() >= 2);

		Result<CommentInfo> mine = new Result<>();
		// With 15 per page, the second page of this account's 16 shares holds only the oldest one,
		// "share 0".
		SessionApi.loadMyShares(app, 1, 15, mine);
		assertEquals(1, mine.await().data.getShares().size());
		assertEquals("share 0", mine.data.getShares().get(0).getRemark());
	}

	@Test
	public void commentReplyAndDeleteAComment() {
		registerAndLogIn(newAccount(), "Runner");
		post("Evening walk");
		Shares share = newest();
		String me = AppSession.loginEntity.getUser().getLoginId();

		Result<ShareResult> comment = new Result<>();
		// The comment is posted as "friend"/"Friend"; the reply below is addressed to that login
		// id and nickname.
		SessionApi.commentShare(app, "friend", "Friend", share.getId() + "", "Nice!", comment);
		Comments posted = JsonUtils.toObject(comment.await().data.getResult(), Comments.class);
		assertEquals("Nice!", posted.getContent());

		Result<ShareResult> reply = new Result<>();
		// The reply's retNickName is expected to be the nickname of the comment it answers.
		SessionApi.replyToComment(app, me, "Runner", share.getId() + "", posted.getLoginId(), posted.getNickName(), "Thanks", reply);
		Comments answer = JsonUtils.toObject(reply.await().data.getResult(), Comments.class);
		assertEquals(posted.getNickName(), answer.getRetNickName());
		// The page now carries both the comment and the reply.
		assertEquals(2, allShares(0).getComments().size());

		Result<ShareResult> deleted = new Result<>();
		// Deleting the comment by its id leaves only the reply "Thanks".
		SessionApi.deleteComment(app, posted.getId(), share.getId() + "", deleted);
		assertEquals(0, deleted.await().status);
		assertEquals("Thanks", allShares(0).getComments().get(0).getContent());
		assertEquals(1, allShares(0).getComments().size());
	}

	@Test
	public void praiseTakeBackAndDeleteAShare() {
		registerAndLogIn(newAccount(), "Runner");
		post("Hill climb");
		Shares share = newest();
		String me = AppSession.loginEntity.getUser().getLoginId();

		Result<Boolean> praised = new Result<>();
		// true adds a praise and false takes it back; each call names the account and nickname it
		// acts as.
		SessionApi.setSharePraise(app, me, "Runner", share.getId() + "", true, praised);
		assertEquals(0, praised.await().status);
		Praise praise = allShares(0).getPraise().get(0);
		// One praise, listed under the nickname "Runner".
		assertEquals(1, praise.getNum());
		assertEquals("Runner", praise.getNameList()[0]);

		Result<Boolean> takenBack = new Result<>();
		SessionApi.setSharePraise(app, me, "Runner", share.getId() + "", false, takenBack);
		assertEquals(0, takenBack.await().status);
		// After the praise is taken back the list is empty rather than holding a zero count.
		assertTrue(allShares(0).getPraise().isEmpty());

		Result<Boolean> deleted = new Result<>();
		SessionApi.deleteShare(app, share.getId() + "", deleted);
		assertEquals(0, deleted.await().status);
		// The deleted share's id no longer appears on page 0.
		for (Shares left : allShares(0).getShares()) {
			assertTrue(left.getId() != share.getId());
		}
	}
}
