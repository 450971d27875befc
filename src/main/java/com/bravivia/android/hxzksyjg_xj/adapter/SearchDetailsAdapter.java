/*
 * Adapter for one data record's details; each row passes a field name and its content to the
 * inherited pair helper.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;

import org.androidannotations.annotations.EBean;

/**
 * 详情: 每行名称和内容
 */
@EBean
public class SearchDetailsAdapter extends ItemListAdapter<SearchDetailsModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchDetailsModel item = getItem(position);
		return pair(convertView, parent, item.getName(), item.getContent());
	}
}
