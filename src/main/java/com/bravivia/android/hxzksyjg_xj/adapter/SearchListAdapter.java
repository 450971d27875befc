/*
 * Adapter for data-search results; each row passes only the result's content text to the inherited
 * text helper.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchListModel;

import org.androidannotations.annotations.EBean;

/**
 * 数据查询的结果
 */
@EBean
public class SearchListAdapter extends ItemListAdapter<SearchListModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchListModel item = getItem(position);
		return text(convertView, parent, item.getContent());
	}
}
