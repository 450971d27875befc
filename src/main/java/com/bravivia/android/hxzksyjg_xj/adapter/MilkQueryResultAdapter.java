/*
 * Lists milk query results in item_traces_list rows: the name on top, then the date and factory
 * joined by two spaces. appendList adds each page to the end, and recycled rows are reused.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 乳制品查询结果: 产品名称, 生产日期和生产企业; appendList 接到列表末尾
 */
@EBean
public class MilkQueryResultAdapter extends ItemListAdapter<MilkModel> {

	@RootContext
	Context context;

	@Override
	public void appendList(List<MilkModel> lists) {
		// Accumulates pages; a fresh query must clear first.
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traces_list, parent, false);
		}
		MilkModel model = getItem(position);
		((TextView) convertView.findViewById(R.id.traces_item_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.traces_item_info)).setText(model.getDate() + "  " + model.getFactory());
		return convertView;
	}
}
