/*
 * List that draws the header of the topmost visible section over its top edge. After the rows are
 * drawn, dispatchDraw asks the SectionedBaseAdapter for that section's header, reusing the
 * previous view, and lays it out at full width. It shifts the header up as the next section's
 * header row reaches it. The nested click listener turns raw list positions into a section and a
 * place within it.
 */
package com.bravivia.android.hxzksyjg_xj.widget.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表: 当前组的组头钉在顶部, 下一组头到来时把它推上去; 点击分为点组头和点组内一项
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * The same object as the list adapter; setAdapter requires a SectionedBaseAdapter, because the
	 * cast fails for any other type.
	 */
	private SectionedBaseAdapter mAdapter;
	/**
	 * Header view drawn in the previous frame, handed back as convertView so the adapter can reuse
	 * it.
	 */
	private View mPinned;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = (SectionedBaseAdapter) adapter;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the rows puts the pinned header on top of them.
		super.dispatchDraw(canvas);
		// Nothing is pinned without an adapter, without data, or before any row is laid out.
		if (mAdapter == null || getChildCount() == 0 || mAdapter.getCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		mPinned = mAdapter.getSectionHeaderView(mAdapter.getSectionForPosition(first), mPinned, this);
		// Exact list width and unbounded height, so the header takes its natural height.
		mPinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinned.layout(0, 0, getWidth(), mPinned.getMeasuredHeight());
		int offset = 0;
		// The header is pushed up only when the second visible row is the next section's header.
		if (getChildCount() > 1 && mAdapter.isSectionHeader(first + 1)) {
			// For example, a header 40 px high with the next header's top at 25 gives an offset of
			// -15, sliding it up. While the next header's top is at 40 or lower down, min keeps
			// the offset at 0.
			offset = Math.min(0, getChildAt(1).getTop() - mPinned.getHeight());
		}
		canvas.save();
		canvas.translate(0, offset);
		mPinned.draw(canvas);
		canvas.restore();
	}

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) adapterView.getAdapter();
			int section = adapter.getSectionForPosition(rawPosition);
			int position = adapter.getPositionInSectionForPosition(rawPosition);
			// Header rows come back from the adapter as position -1.
			if (position < 0) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, position, id);
			}
		}

		/**
		 * Called for an item row, with its section and its zero-based place within that section.
		 */
		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		/**
		 * Called when a section's header row is clicked.
		 */
		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
