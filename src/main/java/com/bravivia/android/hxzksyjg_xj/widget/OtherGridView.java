/*
 * Grid that measures to the full height of all its cells, so an enclosing scrolling parent does
 * the scrolling.
 */
package com.bravivia.android.hxzksyjg_xj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动页面里的网格: 按全部内容的高度显示, 自身不滚动
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest encodable size in AT_MOST mode makes GridView count every row of cells into
		// its height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
