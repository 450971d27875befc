/*
 * Reads the installed app's version name from the package manager.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	/** 当前版本名(versionName) */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string rather than null if the package lookup fails.
			return "";
		}
	}
}
