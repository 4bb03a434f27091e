package com.oblarel.ydbdevdebug.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Registry of the app's open activities, so that exit can finish them all. */
public class SysApplication {
	private static final SysApplication instance = new SysApplication();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every registered activity and forgets them. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
