/*
 * Shows channels in a grid, one TextView per channel name. appendList adds to the items already
 * held, and getItemId returns the channel's own id instead of the row position.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 首页和频道管理的频道网格; appendList 接到列表末尾
 */
@EBean
public class HomeChannelAdapter extends ItemListAdapter<ChannelItemModel> {

	@RootContext
	Context context;

	@Override
	public void appendList(List<ChannelItemModel> lists) {
		// Adding rather than replacing is why ChannelActivity clears each adapter before refilling
		// it.
		appendToList(lists);
	}

	@Override
	public long getItemId(int position) {
		// The id follows the channel, so it stays the same when the channel moves to a different
		// cell.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item_home_channel root is cast to a TextView below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_channel, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
