/*
 * Shows each history entry's getHistorykey as one text row through the base text helper. It keeps
 * the base appendList, so each call replaces the data.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.HistoryModel;

import org.androidannotations.annotations.EBean;

/**
 * 进度查询输入过的受理号
 */
@EBean
public class HistoryAdapter extends ItemListAdapter<HistoryModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryModel item = getItem(position);
		return text(convertView, parent, item.getHistorykey());
	}
}
