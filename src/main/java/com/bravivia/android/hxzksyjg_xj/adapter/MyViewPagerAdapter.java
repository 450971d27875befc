/*
 * Pager adapter over a fixed list of ready-made views. Each page's view is its own key object: it
 * is added to the container when the pager asks for that page and removed when the pager drops it.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页头条的页面
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public MyViewPagerAdapter(List<View> mListViews) {
		// Held by reference, so the caller's later changes to the list change what the pager sees.
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view can have only one parent, so it must not already be attached elsewhere when added
		// here.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
