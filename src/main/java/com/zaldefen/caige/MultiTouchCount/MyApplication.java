/*
 * Keeps one static handle to the running application and a list of activities passed to
 * addActivity, so exit can finish them all in the order they were added.
 */
package com.zaldefen.caige.MultiTouchCount;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

/**
 * 应用类: 记录打开的Activity, 退出时全部关闭
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	/** 打开的Activity */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this onCreate has run.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有Activity, 退出整个应用
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
}
