/*
 * List that loads more rows when scrolled to its end. When the last row is visible, more data is
 * expected and no load is running, it marks a load as running and calls the bottom listener with
 * itself. The caller must call onBottomComplete when that load ends, and setHasMore(false) once
 * nothing is left.
 */
package com.bravivia.android.hxzksyjg_xj.widget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时自动加载更多的列表: 到底且还有更多时调用底部监听, onBottomComplete 后才会再次调用
 */
public class SwipeListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * A plain click listener serves as the load-more callback and receives this list as its view.
	 */
	private OnClickListener mOnBottomListener;
	private boolean mHasMore = true;
	private boolean mIsLoading = false;

	public SwipeListView(Context context) {
		super(context);
		// The list listens to its own scrolling; both constructors register it.
		setOnScrollListener(this);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnBottomListener(OnClickListener listener) {
		mOnBottomListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	/** 一次加载结束(无论成功与否), 允许下一次到底加载 */
	public void onBottomComplete() {
		mIsLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll keeps firing while the end is in view, but mIsLoading limits this to one load
		// at a time. An empty list, with a total of 0, never triggers a load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			onBottom();
		}
	}

	private void onBottom() {
		if (mHasMore && !mIsLoading && mOnBottomListener != null) {
			// The flag is set before the call, so an onBottomComplete made inside the listener
			// still clears it.
			mIsLoading = true;
			mOnBottomListener.onClick(this);
		}
	}
}
