package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 乳制品查询结果: 产品名称, 生产日期和生产企业
 */
@EBean
public class MilkQueryResultAdapter extends BaseAdapter {

	@RootContext
	Context context;

	private List<MilkModel> lists = new ArrayList<MilkModel>();

	public void appendList(List<MilkModel> list) {
		lists.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public MilkModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traces_list, parent, false);
		}
		MilkModel model = lists.get(position);
		((TextView) convertView.findViewById(R.id.traces_item_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.traces_item_info)).setText(model.getDate() + "  " + model.getFactory());
		return convertView;
	}
}
