/*
 * Gives lists and pull-to-refresh widgets a shared look, through one instance that is created
 * lazily.
 */
package com.bravivia.android.hxzksyjg_xj.viewgroup;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

/**
 * 列表和下拉刷新控件的统一设置
 */
public class InitView {

	private static InitView initView;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static InitView instance() {
		if (initView == null) {
			initView = new InitView();
		}
		return initView;
	}

	public void initSwipeRefreshLayout(SwipeRefreshLayout swipeLayout) {
		// The refresh spinner cycles through these two colours.
		swipeLayout.setColorSchemeColors(Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0x15, 0x65, 0xC0));
	}

	/**
	 * The context is unused. The list loses its row dividers and shows no pressed or focused
	 * highlight.
	 */
	public void initListView(ListView listView, Context context) {
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
	}
}
