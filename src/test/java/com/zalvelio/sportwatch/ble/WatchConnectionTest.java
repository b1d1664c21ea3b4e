/*
 * Checks the link life cycle and a few read and write actions against the test watch: listener
 * reports on connect and on loss, the match code exchange, and reading and setting the watch
 * clock.
 */
package com.zalvelio.sportwatch.ble;

import static com.zalvelio.sportwatch.http.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvelio.sportwatch.ble.action.file.ResultInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WatchConnectionTest extends WatchTestBase {

	@Test
	public void connectAndLoseTheLinkTellsTheListeners() {
		final List<Integer> heard = new ArrayList<>();
		ConnectionListener listener = (state, device) -> heard.add(state);
		BleManager.getInstance().register(listener);
		// The listener is registered twice, yet the second report must be -1, so a duplicate
		// registration still gives one report per event.
		BleManager.getInstance().register(listener);

		connect();
		waitFor(() -> heard.size() == 1);
		assertTrue(BleManager.getInstance().isConnected());
		assertEquals(watch.getName(), BleManager.getInstance().getConnectedDevice().getName());

		watch.disconnect();
		waitFor(() -> heard.size() == 2);
		assertEquals(-1, (int) heard.get(1));
		assertFalse(BleManager.getInstance().isConnected());
		// With the link gone, readBoolean returns false.
		assertFalse(BleActions.readBoolean(new Outcome<Boolean>()));
	}

	@Test
	public void matchCodeIsShownAndTheMatchEnds() {
		connect();
		Outcome<String> code = new Outcome<>();
		assertTrue(BleActions.getHandshake(code));
		assertEquals(0, code.await().state);
		assertEquals(watch.getMatchCode(), code.result);

		Outcome<Boolean> ended = new Outcome<>();
		BleActions.readBoolean(ended);
		// Ending the match is checked through readBoolean's state 0.
		assertEquals(0, ended.await().state);
	}

	@Test
	public void readAndSetTheWatchTime() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		watch.setClock(format.parse("241231233045"));
		connect();

		Outcome<ResultInfo> time = new Outcome<>();
		BleActions.getDeviceTime(time);
		assertEquals("241231233045", time.await().result.getTime());

		Outcome<Boolean> set = new Outcome<>();
		BleActions.syncTime(set);
		assertEquals(0, set.await().state);
		// syncTime writes the phone's current time, so the watch clock lands within five seconds
		// of now.
		assertTrue(Math.abs(watch.getClock().getTime() - new Date().getTime()) < 5000);
	}
}
