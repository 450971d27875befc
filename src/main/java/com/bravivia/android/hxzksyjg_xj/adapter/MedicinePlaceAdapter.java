/*
 * Lists businesses stocking a medicine as two-line rows of name and address. appendList adds each
 * page to the end instead of replacing.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.MedicinePlaceModel;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * 经营某药品的企业: 企业名称和地址; appendList 接到列表末尾
 */
@EBean
public class MedicinePlaceAdapter extends ItemListAdapter<MedicinePlaceModel> {

	@Override
	public void appendList(List<MedicinePlaceModel> lists) {
		// Pages add up; clear before showing a new result set.
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicinePlaceModel item = getItem(position);
		return pair(convertView, parent, item.getName(), item.getAddress());
	}
}
