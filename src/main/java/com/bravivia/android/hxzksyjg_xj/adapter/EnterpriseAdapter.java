/*
 * Lists enterprises in rows of two texts: the name, then the type and area on one line. appendList
 * adds to the rows already held, so a paged list grows with each load. Rows are inflated once and
 * reused when the list recycles them.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 企业列表: 名称, 类型和地区; appendList 接到列表末尾
 */
@EBean
public class EnterpriseAdapter extends ItemListAdapter<EnterpriseModel> {

	@RootContext
	Context context;

	/**
	 * Overrides the base replace so each call adds a page; clear is needed for a new search.
	 */
	@Override
	public void appendList(List<EnterpriseModel> lists) {
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the recycled row when given; otherwise inflates item_traces_list without
			// attaching it to parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traces_list, parent, false);
		}
		EnterpriseModel model = getItem(position);
		((TextView) convertView.findViewById(R.id.traces_item_name)).setText(model.getQym());
		((TextView) convertView.findViewById(R.id.traces_item_info)).setText(model.getQylx() + "  " + model.getAreaname());
		return convertView;
	}
}
