/*
 * One popup option: its title, read once from a string resource.
 */
package com.bravivia.android.hxzksyjg_xj.widget.popwindow;

import android.content.Context;

/**
 * 弹出框里的一项: 标题
 */
public class MyQuickAction {

	final String mTitle;

	public MyQuickAction(Context context, int titleId) {
		mTitle = context.getString(titleId);
	}
}
