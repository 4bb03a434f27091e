/*
 * Keeps the running Application in a static field that onCreate sets, so code without a Context
 * can reach it; getInstance returns null before that. addActivity and exit only forward to
 * SysApplication's registry.
 */
package com.oblarel.ydbdevdebug.exception;

import android.app.Activity;
import android.app.Application;

import com.oblarel.ydbdevdebug.activity.SysApplication;

/** The app's Application; its activity registry is SysApplication's. */
public class CrashApplication extends Application {
	private static CrashApplication instance;

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		SysApplication.getInstance().addActivity(activity);
	}

	public void exit() {
		SysApplication.getInstance().exit();
	}
}
