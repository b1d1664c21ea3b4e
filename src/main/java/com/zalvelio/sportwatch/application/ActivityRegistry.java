package com.zalvelio.sportwatch.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that login and registration can close every earlier one.
 */
public final class ActivityRegistry {

	private static final ActivityRegistry instance = new ActivityRegistry();
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	// Finishing a screen unregisters it, so a copy is walked
	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	// Forgets the screens without closing them
	public static void clear() {
		activities.clear();
	}
}
