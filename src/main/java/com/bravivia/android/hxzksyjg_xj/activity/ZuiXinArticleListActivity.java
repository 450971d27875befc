/*
 * Shows the article list of one column given by the int extra "flags". It looks up that id across
 * the default and extra channel lists to set the title. It then places a NewestFragment_ built
 * with the id as a String menuId into fragment_content.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelManage;
import com.bravivia.android.hxzksyjg_xj.fragment.NewestFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 栏目文章列表: 标题为栏目名, 内容为该栏目(flags)的 NewestFragment
 */
@EActivity(R.layout.activity_article_holder)
public class ZuiXinArticleListActivity extends BaseActivity {

	@Extra("flags")
	protected int flags;
	@ViewById(R.id.title)
	protected TextView mTitle;

	@AfterViews
	void initView() {
		// Copied into a new list so addAll does not change ChannelManage's shared default list.
		List<ChannelItemModel> channels = new ArrayList<ChannelItemModel>(ChannelManage.defaultChannels);
		channels.addAll(ChannelManage.defaultOtherChannels);
		for (ChannelItemModel channel : channels) {
			// If no channel matches, the layout's title stays; if several match, the last one
			// wins.
			if (channel.getId() == flags) {
				mTitle.setText(channel.getName());
			}
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_content, NewestFragment_.builder().menuId(flags + "").build()).commit();
	}
}
