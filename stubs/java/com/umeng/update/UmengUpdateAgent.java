package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update agent (a vendor service, not rebuilt here): the vendor's update
 * server can't be reached, so no check is made, no listener is called and no dialog shows. The
 * app's own check (checkversion.html) does the real work.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
