/*
 * One headline page of the home screen, built by AndroidAnnotations from header_home. The three
 * text views are bound after construction, and setData then fills the title and time from a news
 * item.
 */
package com.bravivia.android.hxzksyjg_xj.viewgroup;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页头条的一页: 标记、标题和时间
 */
@EViewGroup(R.layout.header_home)
public class HomeHeaderView extends FrameLayout {

	/**
	 * setData never writes mMark0, so its text comes from the layout or from whoever reads this
	 * public field.
	 */
	@ViewById(R.id.header_mark)
	public TextView mMark0;
	@ViewById(R.id.header_title)
	TextView mTitle;
	@ViewById(R.id.header_time)
	TextView mTime;

	public HomeHeaderView(Context context) {
		super(context);
	}

	/**
	 * Call only after the views are bound; before that mTitle and mTime are still null.
	 */
	public void setData(NewsListModel model) {
		mTitle.setText(model.getTitle());
		mTime.setText(model.getTime());
	}
}
