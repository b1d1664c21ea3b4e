/*
 * Stand-in for android-async-http's client, with the calls the app makes. Every call returns at
 * once and runs its request on a cached thread pool of this client, over
 * java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply).
 * AsyncHttpResponseHandlers are called on that worker thread; the file handlers' callbacks are
 * posted to the main looper.
 */
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class AsyncHttpClient {
	// Content-Range of a 206 ("bytes 100-199/200") or a 416 ("bytes */200"): group 1 the first byte, 2 the full length.
	private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+(?:(\\d+)-\\d+|\\*)/(\\d+|\\*)");

	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "loopj-stand-in");
		t.setDaemon(true);
		return t;
	});

	/** Form POST (application/x-www-form-urlencoded, UTF-8) of params. */
	public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		HttpEntity form = new ByteArrayEntity(params.toString().getBytes(StandardCharsets.UTF_8));
		pool.execute(() -> post(url, form, "application/x-www-form-urlencoded; charset=UTF-8", handler));
	}

	/** POST of the entity's bytes. Sent as application/octet-stream unless the entity has a type. */
	public void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
		String type = entity.getContentType() != null ? entity.getContentType().getValue() : null;
		pool.execute(() -> post(url, entity, type != null ? type : "application/octet-stream", handler));
	}

	/** GET with the body written to the handler's path. */
	public void get(Context context, String url, FileHttpResponseHandler h) {
		pool.execute(() -> {
			toMain(() -> h.onStart());
			HttpURLConnection conn = null;
			try {
				conn = open(url);
				check(conn);
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(h.path)) {
					checkComplete(in.transferTo(out), conn.getContentLengthLong());
				}
				toMain(() -> h.onSuccess());
			} catch (Exception e) {
				new File(h.path).delete();
				toMain(() -> h.onFailure(e, body(e)));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	/** GET that resumes the handler's file from range.getStart(); future.cancel(true) ends it as a failure. */
	public WeakReference<Future<?>> get(Context context, String url, FileRangeHttpResponseHandler h, ByteRange range) {
		FutureTask<Void> task = new FutureTask<Void>(() -> download(url, h, range.getStart()), null) {
			@Override
			protected void done() {
				if (isCancelled()) { // also when cancelled before it started
					h.end(new InterruptedIOException("cancelled"), null);
				}
			}
		};
		pool.execute(task);
		return new WeakReference<Future<?>>(task);
	}

	private static void post(String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
		HttpURLConnection conn = null;
		byte[] data;
		String charset;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			if (entity.getContentLength() >= 0) {
				conn.setFixedLengthStreamingMode(entity.getContentLength());
			}
			try (OutputStream out = conn.getOutputStream()) {
				entity.writeTo(out);
			}
			check(conn);
			charset = charset(conn);
			try (InputStream in = conn.getInputStream()) {
				data = in.readAllBytes();
			}
		} catch (Exception e) {
			handler.onFailure(e, body(e));
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		handler.onSuccess(data, data.length, charset);
	}

	private static void download(String url, FileRangeHttpResponseHandler h, long offset) {
		h.started();
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (offset > 0) {
				conn.setRequestProperty("Range", "bytes=" + offset + "-");
			}
			int code = conn.getResponseCode();
			Matcher range = CONTENT_RANGE.matcher(String.valueOf(conn.getHeaderField("Content-Range")));
			boolean ranged = range.find();
			long total = ranged && !"*".equals(range.group(2)) ? Long.parseLong(range.group(2)) : -1;
			long pos = 0;
			if (code == 416 && offset > 0 && total == offset) { // the file is already complete
				h.progress(offset, total);
				h.end(null, null);
				return;
			} else if (code == 416) { // the partial file is no part of this resource: drop it
				new File(h.path).delete();
			} else if (code == 206) {
				if (!ranged || range.group(1) == null || Long.parseLong(range.group(1)) != h.start) {
					throw new IOException("unexpected Content-Range: " + conn.getHeaderField("Content-Range"));
				}
				pos = h.start;
			} else {
				total = conn.getContentLengthLong();
			}
			check(conn);
			try (InputStream in = conn.getInputStream(); RandomAccessFile file = new RandomAccessFile(h.path, "rw")) {
				file.setLength(pos); // 200: restart from 0; 206: append at start
				file.seek(pos);
				byte[] buffer = new byte[16 * 1024];
				for (int read; (read = in.read(buffer)) != -1;) {
					if (Thread.interrupted()) {
						throw new InterruptedIOException("cancelled");
					}
					file.write(buffer, 0, read);
					pos += read;
					h.progress(pos, total);
				}
			}
			checkComplete(pos, total);
			h.end(null, null);
		} catch (Exception e) {
			h.end(e, body(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static void toMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	/** HttpURLConnection ends a body cut short as a plain end of stream: fail when fewer bytes came than announced. */
	private static void checkComplete(long received, long announced) throws IOException {
		if (announced >= 0 && received < announced) {
			throw new IOException("connection closed after " + received + " of " + announced + " bytes");
		}
	}

	/** Throws an HttpError, with the body text, unless the answer is 2xx. */
	private static void check(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code / 100 == 2) {
			return;
		}
		String text = null;
		try (InputStream in = conn.getErrorStream()) {
			String charset = charset(conn);
			text = in == null ? null : new String(in.readAllBytes(), charset != null ? charset : "UTF-8");
		} catch (IOException e) {
			// no body text then
		}
		String message = conn.getResponseMessage();
		throw new HttpError("HTTP " + code + (message != null ? " " + message : ""), text);
	}

	private static String body(Throwable e) {
		return e instanceof HttpError ? ((HttpError) e).body : null;
	}

	/** The charset parameter of Content-Type, or null. */
	private static String charset(HttpURLConnection conn) {
		String type = conn.getContentType();
		for (String part : type == null ? new String[0] : type.split(";")) {
			part = part.trim();
			if (part.regionMatches(true, 0, "charset=", 0, 8)) {
				return part.substring(8).replace("\"", "").trim();
			}
		}
		return null;
	}

	/** A non-2xx answer. */
	static final class HttpError extends IOException {
		final String body;

		HttpError(String message, String body) {
			super(message);
			this.body = body;
		}
	}
}
