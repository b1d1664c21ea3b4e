/*
 * Checks SessionApi's watch binding and profile photo calls. Saving a watch returns the server's
 * copy, with its id and update time, and adds it to the watch array of AppSession.loginEntity.
 * Update, list and delete go through the same session. A photo upload is compared as BytesEncoder
 * text both on the session user and in the photos loaded back.
 */
package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertEquals;

import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.action.entity.UserPhotoHolder;
import com.zalvelio.sportwatch.http.digest.BytesEncoder;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class WatchAndPhotoApiTest extends ServerTestBase {

	/**
	 * Fills type, uuid, name and detail, and returns the watch as the server answers it.
	 */
	private WatchEntity bind(String uuid) {
		WatchEntity watch = new WatchEntity();
		watch.setType("S2");
		watch.setUuid(uuid);
		watch.setName("S2");
		watch.setDetail("My watch");
		Result<WatchEntity> saved = new Result<>();
		SessionApi.saveWatch(app, watch, saved);
		assertEquals(0, saved.await().status);
		return saved.data;
	}

	@Test
	public void addRenameAndDeleteWatches() {
		registerAndLogIn(newAccount(), "Runner");
		WatchEntity first = bind("0011223344556677");
		bind("8899AABBCCDDEEFF");
		// Each bind adds to the session's watch array; the update time is a 14-character string.
		assertEquals(2, AppSession.loginEntity.getWatch().length);
		assertEquals(14, first.getUpdateTime().length());

		first.setDetail("Left wrist");
		Result<Void> renamed = new Result<>();
		SessionApi.updateWatch(app, first, renamed);
		assertEquals(0, renamed.await().status);

		Result<WatchEntity[]> listed = new Result<>();
		SessionApi.loadWatches(app, listed);
		WatchEntity[] onServer = listed.await().data;
		// The first listed watch is the one bound first, now with its new detail.
		assertEquals("Left wrist", onServer[0].getDetail());

		// the screens delete through a copy of the session's watch
		Result<Void> deleted = new Result<>();
		// Deleting through a listed copy still removes the matching entry from the session,
		// leaving only the second uuid.
		SessionApi.deleteWatch(app, onServer[0], deleted);
		assertEquals(0, deleted.await().status);
		assertEquals(1, AppSession.loginEntity.getWatch().length);
		assertEquals("8899AABBCCDDEEFF", AppSession.loginEntity.getWatch()[0].getUuid());
	}

	@Test
	public void uploadedPhotoLoadsBack() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		// An arbitrary short byte array; only its encoded text is compared.
		byte[] photo = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };

		Result<Boolean> uploaded = new Result<>();
		SessionApi.uploadImage(app, photo, uploaded);
		assertEquals(0, uploaded.await().status);
		// The session user's photo becomes the encoded bytes as soon as the upload succeeds.
		assertEquals(BytesEncoder.encode(photo), AppSession.loginEntity.getUser().getPhoto());

		Result<List<UserPhotoHolder>> loaded = new Result<>();
		// Photos are asked for by login id, here just the one account.
		SessionApi.loadUserPhotos(app, Arrays.asList(account), loaded);
		assertEquals(BytesEncoder.encode(photo), loaded.await().data.get(0).getPhoto());
	}
}
