/*
 * List sized to the height of all its rows so it can sit inside a scrolling parent.
 */
package com.bravivia.android.hxzksyjg_xj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表: 高度撑开到全部行, 不再自己滚动
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height limit with the largest size a MeasureSpec can encode, in
		// AT_MOST mode, so every row is measured and summed.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
