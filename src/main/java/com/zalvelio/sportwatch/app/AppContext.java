package com.zalvelio.sportwatch.app;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The application and the one pool that runs the app's background work. The pool grows as it
 * needs, so a long watch sync never holds back the HTTP requests.
 */
public final class AppContext {

	private static final AppContext instance = new AppContext();
	private static Application application;

	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static void init(Application app) {
		application = app;
	}

	public static Application get() {
		return application;
	}

	public static Context getContext() {
		return application;
	}

	public static AppContext getInstance() {
		return instance;
	}

	public WeakReference<Future<?>> submit(Runnable task) {
		return new WeakReference<Future<?>>(pool.submit(task));
	}
}
