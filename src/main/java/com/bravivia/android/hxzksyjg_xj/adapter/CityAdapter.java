/*
 * Shows names in a selection dialog list, one TextView row per CityBean. appendList adds to the
 * items already held instead of replacing them.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.CityBean;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 选择对话框的列表: 地区或类别的名称
 */
@EBean
public class CityAdapter extends ItemListAdapter<CityBean> {

	@RootContext
	Context context;

	/** 复制一份加入, 调用方之后可清空自己的列表 */
	@Override
	public void appendList(List<CityBean> lists) {
		// Goes to the base appendToList, so repeated calls add up; call clear before reloading.
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no recycled row; recycled rows are reused and just get
			// new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
