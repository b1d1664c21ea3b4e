/*
 * Stand-in for the EZON sports watch the app pairs with over Bluetooth LE (advertised as
 * "EZON SPORT", model S2 or S3). No device is rebuilt: a plain object answers the app's requests
 * from its own state: its clock, the settings it was sent, the match code it displays, and a few
 * days of step and check-in files.
 * How it is reached: only through Robolectric's Bluetooth shadows, so the app's own scan and
 * connection code does the work. install() enables the default adapter, names its device for
 * ADDRESS "EZON SPORT" and hooks the device's GATT connection interceptor; advertise() calls
 * onLeScan on the scan callbacks the app registered. On each connectGatt the watch adds service
 * ffb0 / characteristic ffb2 (write, notify, CCCD 2902) to the new BluetoothGatt, wraps the app's
 * callback and reports STATE_CONNECTED from its own thread. A write of ffb2 reaches the wrapper's
 * onCharacteristicWrite (the shadow calls it inside writeCharacteristic); the request is queued on
 * the watch's single thread, which a few ms later answers with c.setValue(reply) and the app's
 * onCharacteristicChanged(gatt, c), one 20-byte notification at a time. Nothing is answered before
 * the app has enabled notifications through the CCCD, while silent, or after the link dropped.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class StandInWatch {

	public static final String ADDRESS = "C0:FF:EE:52:00:01";
	public static final String ADVERTISED_NAME = "EZON SPORT";
	public static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTERISTIC = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** Delay between a write (or connectGatt) and the watch's answer, and between notifications. */
	private static final int REPLY_DELAY_MS = 5, PACKET_GAP_MS = 2;
	/** File slots the watch has: the file list always reports this many (empty ones all zero). */
	private static final int SLOTS = 10, STEP_PACKETS = 80, CHECKIN_RECORDS = 30;

	private final String model;
	private final String suffix;
	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "StandInWatch");
		t.setDaemon(true);
		return t;
	});

	// Watch state, guarded by this.
	private long clockOffset;
	private int zoneMinutes = TimeZone.getDefault().getRawOffset() / 60000;
	private String matchCode;
	private final Map<String, String> settings = new LinkedHashMap<>();
	private int callNotices;
	private boolean pointerSetMode;
	private final TreeMap<String, Day> days = new TreeMap<>();
	private final Set<Integer> dropOnce = new HashSet<>();
	/** The files the last 'C',2 and 'C',5 reads named: 'C',3 and 'C',6 carry no file name. */
	private Day stepFile, checkinFile;
	private Link link;
	private boolean silent;

	private StandInWatch(String model, String suffix, BluetoothAdapter adapter) {
		this.model = model;
		this.suffix = suffix;
		this.adapter = adapter;
		this.device = adapter.getRemoteDevice(ADDRESS);
	}

	public static StandInWatch install(Context context, String model, String suffix) {
		if (!"S2".equals(model) && !"S3".equals(model)) {
			throw new IllegalArgumentException("model must be S2 or S3: " + model);
		}
		if (suffix == null || !suffix.matches("[\\x21-\\x7e]{16}")) {
			throw new IllegalArgumentException("suffix must be 16 printable ASCII characters: " + suffix);
		}
		BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		StandInWatch watch = new StandInWatch(model, suffix, adapter);
		ShadowBluetoothDevice shadow = shadowOf(watch.device);
		shadow.setName(ADVERTISED_NAME);
		shadow.setGattConnectionInterceptor(watch::attach);
		return watch;
	}

	/** Delivers onLeScan(device, rssi, new byte[0]) to every LE scan callback now registered. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, -60, new byte[0]);
		}
	}

	/** The name the app reports for this watch, e.g. "S2_0123456789ABCDEF". */
	public String getName() {
		return model + "_" + suffix;
	}

	/**
	 * Holds one day's files: 1440 per-minute step counts (0-255 each; missing minutes are 0), the
	 * kcal value times ten, and up to 30 check-ins {startH,startM,startS,endH,endM,endS,steps}.
	 * The day is filed under the watch's zone, so a day written in two zones is two files. The watch
	 * keeps the latest 10 files; adding a day it holds in the same zone replaces it.
	 */
	public synchronized void addDay(Date day, int[] minuteSteps, int kcalTimesTen, int[][] checkins) {
		if (minuteSteps.length > STEP_PACKETS * 18 || checkins.length > CHECKIN_RECORDS
				|| Arrays.stream(checkins).anyMatch(r -> r.length != 7)) {
			throw new IllegalArgumentException("at most 1440 minutes and 30 check-ins of 7 numbers each");
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		Day d = new Day(new byte[] {(byte) (cal.get(Calendar.YEAR) % 100), (byte) (cal.get(Calendar.MONTH) + 1),
				(byte) cal.get(Calendar.DAY_OF_MONTH), (byte) zoneMinutes, (byte) (zoneMinutes >> 8)},
				Arrays.copyOf(minuteSteps, STEP_PACKETS * 18), Math.max(0, Math.min(Short.MAX_VALUE, kcalTimesTen)),
				Arrays.stream(checkins).map(int[]::clone).toArray(int[][]::new));
		days.put(String.format(Locale.ROOT, "%02d%02d%02d%+05d", d.name()[0], d.name()[1], d.name()[2], zoneMinutes), d);
		while (days.size() > SLOTS) {
			days.pollFirstEntry();
		}
	}

	/** The next step-file read ('C',2) leaves these packet offsets out. */
	public synchronized void dropPacketsOnce(int... offsets) {
		for (int offset : offsets) {
			dropOnce.add(offset);
		}
	}

	/** The code the watch last displayed (digits as the app sent them), or null. */
	public synchronized String getMatchCode() {
		return matchCode;
	}

	/**
	 * What the app set, by request name: STIME, STARGET, SSEAT, AC, AB, ACC, AP ("on"/"off" plus
	 * values, e.g. "on 12:15", "on 5.0", "on 09:00-17:30", "on 03:15:07:30"), UH, UW, UP (the number),
	 * US ("E" or "A"), TIME ("yyyy-MM-dd HH:mm:ss 24h|12h zone minutes") and POINTER ("HH:mm:ss").
	 */
	public synchronized Map<String, String> getSettings() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(settings));
	}

	public synchronized int getCallNotices() {
		return callNotices;
	}

	public synchronized Date getClock() {
		return new Date(System.currentTimeMillis() + clockOffset);
	}

	public synchronized void setClock(Date clock) {
		clockOffset = clock.getTime() - System.currentTimeMillis();
	}

	/** While set, the model reply carries "PR" (bytes 8-9); setting the pointer time clears it. */
	public synchronized void setPointerSetMode(boolean on) {
		pointerSetMode = on;
	}

	/** A silent watch keeps the link but ignores every request. */
	public synchronized void setSilent(boolean on) {
		silent = on;
	}

	/** Drops the link: no more replies, and the app gets onConnectionStateChange(.., 0, STATE_DISCONNECTED). */
	public void disconnect() {
		final Link l;
		synchronized (this) {
			l = link;
			link = null;
		}
		if (l != null) {
			l.up = false;
			thread.execute(() -> l.shadow.notifyDisconnection(ADDRESS));
		}
	}

	/** The connection interceptor: runs inside the app's connectGatt, before it returns. */
	private void attach(BluetoothGatt gatt) {
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		c.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(c);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(c);
		final Link l = new Link(gatt, shadow, shadow.getGattCallback());
		shadow.setGattCallback(l);
		synchronized (this) {
			if (link != null) {
				link.up = false;
			}
			link = l;
		}
		thread.schedule(() -> {
			synchronized (StandInWatch.this) {
				if (link != l) {
					return;
				}
			}
			shadow.notifyConnection(ADDRESS);
		}, REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
	}

	private synchronized boolean live(Link l) {
		return !silent && l == link && l.up && l.notifying && l.shadow.isConnected() && !l.shadow.isClosed();
	}

	/** Runs on the watch's thread: builds the reply from the state, then notifies packet by packet. */
	private void answer(Link l, BluetoothGattCharacteristic c, byte[] request) {
		try {
			List<byte[]> packets;
			synchronized (this) {
				if (!live(l)) {
					return;
				}
				packets = reply(Arrays.copyOf(request, 20));
			}
			for (int i = 0; i < packets.size(); i++) {
				if (i > 0) {
					Thread.sleep(PACKET_GAP_MS);
				}
				if (!live(l)) {
					return;
				}
				synchronized (c) {
					c.setValue(packets.get(i));
					l.app.onCharacteristicChanged(l.gatt, c);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** One request (padded to 20 bytes) to its notifications; empty for requests it does not know. */
	private List<byte[]> reply(byte[] q) {
		List<byte[]> out = new ArrayList<>();
		if (q[0] == 'C') {
			files(q, out);
		} else if (starts(q, "RT")) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis() + clockOffset);
			byte[] p = packet("RT");
			int[] fields = {cal.get(Calendar.YEAR) % 100, cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)};
			for (int i = 0; i < fields.length; i++) {
				p[3 + i] = (byte) fields[i];
			}
			le(p, 9, zoneMinutes, 2);
			out.add(p);
		} else if (starts(q, "RN")) {
			out.add(packet("RN" + suffix));
		} else if (starts(q, "TIME")) {
			int year = (q[4] & 0xff) << 8 | (q[5] & 0xff);
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(year, q[6] - 1, q[7], q[8], q[9], q[10]);
			clockOffset = cal.getTimeInMillis() - System.currentTimeMillis();
			zoneMinutes = (short) ((q[12] & 0xff) | q[13] << 8);
			settings.put("TIME", String.format(Locale.ROOT, "%04d-%02d-%02d %s %s %d", year, q[6], q[7],
					hms(q, 8), q[11] == 1 ? "24h" : "12h", zoneMinutes));
			if (q[14] == 'E') {
				settings.put("POINTER", hms(q, 15));
				pointerSetMode = false;
			}
			out.add(packet("TIMEOK"));
		} else if (starts(q, "STIME")) {
			settings.put("STIME", onOff(q[5]) + " " + hm(q, 6));
			out.add(packet("STIMEOK"));
		} else if (starts(q, "STARGET")) {
			int tenths = (short) ((q[8] & 0xff) | q[9] << 8);
			settings.put("STARGET", onOff(q[7]) + " " + tenths / 10 + "." + Math.abs(tenths % 10));
			out.add(packet("STARGET" + (char) q[7] + "OK"));
		} else if (starts(q, "SSEAT")) {
			settings.put("SSEAT", onOff(q[5]) + " " + hm(q, 6) + "-" + hm(q, 8));
			out.add(packet("SSEATOK"));
		} else if (starts(q, "ACC")) {
			settings.put("ACC", onOff(q[3]));
			out.add(packet("ACCOK"));
		} else if (starts(q, "AC") && q[2] == 1) {
			settings.put("AC", onOff(q[5]) + " " + hm(q, 3));
			out.add(packet("AC\1OK"));
		} else if (starts(q, "AB")) {
			settings.put("AB", onOff(q[6]) + String.format(Locale.ROOT, " %02d:%02d:", q[2], q[3]) + hm(q, 4));
			out.add(packet("ABOK"));
		} else if (starts(q, "AP")) {
			settings.put("AP", onOff(q[2]));
			out.add(packet("APOK"));
		} else if (q[0] == 'U' && (q[1] == 'H' || q[1] == 'W' || q[1] == 'P')) {
			String name = "U" + (char) q[1];
			settings.put(name, String.valueOf(q[2] & 0xff));
			out.add(packet(name + "OK"));
		} else if (starts(q, "US") && (q[2] == 'E' || q[2] == 'A')) {
			settings.put("US", String.valueOf((char) q[2]));
			out.add(packet("USOK"));
		} else if (q[0] == 'N' && q[1] == 0 && new String(q, 2, 10, StandardCharsets.US_ASCII).equals("EZONIPHONE")) {
			callNotices++;
			out.add(packet("NOKEZONIPHONE"));
		}
		return out;
	}

	/** The 'C' family: identify and match, the file list, and reading the files. */
	private void files(byte[] q, List<byte[]> out) {
		int sub = q[1];
		if (sub == 0 && q[2] == 0 && q[3] == 0 && q[4] == 0 && q[5] == 0) {
			// The model query (DeviceModelAction, CheckS3ResetAction): "EZON",0,0,0,1|2, "PR" at 8-9.
			byte[] p = packet("EZON");
			p[7] = (byte) ("S2".equals(model) ? 1 : 2);
			if (pointerSetMode) {
				p[8] = 'P';
				p[9] = 'R';
			}
			out.add(p);
		} else if (sub == 0) {
			// A match code (HandshakeAction): the watch shows the four digits and answers 'C',0,"OK".
			matchCode = "" + q[2] + q[3] + q[4] + q[5];
			out.add(packet("C\0OK"));
		} else if (sub == 1) {
			List<Day> held = new ArrayList<>(days.values());
			for (int n = 0; n * 3 < SLOTS; n++) {
				byte[] p = packet("FILE");
				p[4] = (byte) held.size();
				for (int s = 0; s < 3 && n * 3 + s < held.size(); s++) {
					System.arraycopy(held.get(n * 3 + s).name(), 0, p, 5 + s * 5, 5);
				}
				out.add(p);
			}
		} else if (sub == 4) {
			out.add(packet("C\4Y"));
		} else if (sub >= 2 && sub <= 7) {
			Day d = sub == 3 ? stepFile : sub == 6 ? checkinFile : find(q);
			if (d == null) {
				out.add(packet("FILENAMEERROR"));
			} else if (sub == 7) {
				byte[] p = packet("C\7");
				le(p, 2, d.kcalTimesTen(), 2);
				le(p, 4, new ArrayList<>(days.values()).indexOf(d), 4);
				out.add(p);
			} else {
				boolean steps = sub == 2 || sub == 3;
				int limit = steps ? STEP_PACKETS : CHECKIN_RECORDS;
				int[] span = sub == 3 || sub == 6 ? span(q) : new int[] {0, limit - 1};
				for (int o = span[0]; o <= span[1] && o < limit; o++) {
					if (sub != 2 || !dropOnce.contains(o)) {
						out.add(steps ? stepPacket(d, o) : checkinRecord(d, o));
					}
				}
				if (sub == 2) {
					stepFile = d;
					dropOnce.clear();
				} else if (sub == 5) {
					checkinFile = d;
				}
			}
		}
	}

	/** The file named by request bytes 2-6 ([yy,MM,dd,zone lo,zone hi], as the list gave it). */
	private Day find(byte[] q) {
		for (Day d : days.values()) {
			if (Arrays.equals(d.name(), Arrays.copyOfRange(q, 2, 7))) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The first and last offset a missing-records request asks for. The app lists each one (s, s+1,
	 * .., e from byte 2, zeros after); a bare pair s,e with e > s+1 and zeros after is read so too.
	 */
	private static int[] span(byte[] q) {
		int first = q[2] & 0xff;
		int last = q[3] & 0xff;
		if (last > first + 1 && Arrays.equals(Arrays.copyOfRange(q, 4, 20), new byte[16])) {
			return new int[] {first, last};
		}
		last = first;
		for (int i = 3; i < 20 && (q[i] & 0xff) == last + 1; i++) {
			last++;
		}
		return new int[] {first, last};
	}

	/** 'P', offset, then minutes offset*18 .. offset*18+17. */
	private static byte[] stepPacket(Day d, int offset) {
		byte[] p = packet("P");
		p[1] = (byte) offset;
		for (int i = 0; i < 18; i++) {
			p[2 + i] = (byte) Math.max(0, Math.min(255, d.minuteSteps()[offset * 18 + i]));
		}
		return p;
	}

	/** 'P', offset, start H M S, end H M S, steps (LE int); an empty slot has 0xFF from byte 2. */
	private static byte[] checkinRecord(Day d, int offset) {
		byte[] p = packet("P");
		p[1] = (byte) offset;
		if (offset < d.checkins().length) {
			int[] r = d.checkins()[offset];
			for (int i = 0; i < 6; i++) {
				p[2 + i] = (byte) r[i];
			}
			le(p, 8, r[6], 4);
		} else {
			Arrays.fill(p, 2, 8, (byte) 0xff);
		}
		return p;
	}

	/** A 20-byte notification starting with the ASCII text (zero-padded). */
	private static byte[] packet(String text) {
		return Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), 20);
	}

	private static boolean starts(byte[] q, String prefix) {
		return new String(q, 0, prefix.length(), StandardCharsets.US_ASCII).equals(prefix);
	}

	private static void le(byte[] p, int at, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			p[at + i] = (byte) (value >> (8 * i));
		}
	}

	private static String onOff(byte flag) {
		return flag == 'E' ? "on" : flag == 'D' ? "off" : String.format(Locale.ROOT, "0x%02x", flag & 0xff);
	}

	private static String hm(byte[] q, int at) {
		return String.format(Locale.ROOT, "%02d:%02d", q[at] & 0xff, q[at + 1] & 0xff);
	}

	private static String hms(byte[] q, int at) {
		return hm(q, at) + String.format(Locale.ROOT, ":%02d", q[at + 2] & 0xff);
	}

	/** One day's files as the watch holds them; the name is [yy,MM,dd,zone lo,zone hi]. */
	private record Day(byte[] name, int[] minuteSteps, int kcalTimesTen, int[][] checkins) {
	}

	/** The wrapped GATT callback of one connectGatt: passes everything on and picks up the writes. */
	private final class Link extends BluetoothGattCallback {
		final BluetoothGatt gatt;
		final ShadowBluetoothGatt shadow;
		final BluetoothGattCallback app;
		volatile boolean up;
		volatile boolean notifying;

		Link(BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app) {
			this.gatt = gatt;
			this.shadow = shadow;
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			up = newState == BluetoothProfile.STATE_CONNECTED;
			notifying &= up;
			if (up) {
				synchronized (StandInWatch.this) {
					link = this;
				}
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (CCCD.equals(d.getUuid())) {
				byte[] v = d.getValue();
				notifying = v != null && v.length > 0 && (v[0] & 3) != 0;
			}
			app.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			final byte[] request = c.getValue() == null ? null : c.getValue().clone();
			app.onCharacteristicWrite(g, c, status);
			if (request != null && CHARACTERISTIC.equals(c.getUuid())) {
				thread.schedule(() -> answer(this, c, request), REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
			}
		}

		// Pass-throughs for the other callbacks the shadow can make.
		@Override
		public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorRead(g, d, status); }

		@Override
		public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] v) { app.onDescriptorRead(g, d, status, v); }

		@Override
		public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) { app.onReadRemoteRssi(g, rssi, status); }

		@Override
		public void onReliableWriteCompleted(BluetoothGatt g, int status) { app.onReliableWriteCompleted(g, status); }

		@Override
		public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) { app.onPhyUpdate(g, tx, rx, status); }

		@Override
		public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) { app.onPhyRead(g, tx, rx, status); }
	}
}
