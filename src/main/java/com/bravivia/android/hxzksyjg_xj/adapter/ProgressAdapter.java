/*
 * Adapter for the progress-query category list; each row shows only the category name, passed to
 * the text helper inherited from ItemListAdapter.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.ProgressItemModel;

import org.androidannotations.annotations.EBean;

/**
 * 进度查询的类别
 */
@EBean
public class ProgressAdapter extends ItemListAdapter<ProgressItemModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgressItemModel item = getItem(position);
		return text(convertView, parent, item.getName());
	}
}
