package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 企业列表: 名称, 类型和地区
 */
@EBean
public class EnterpriseAdapter extends BaseAdapter {

	@RootContext
	Context context;

	private List<EnterpriseModel> lists = new ArrayList<EnterpriseModel>();

	public void appendList(List<EnterpriseModel> list) {
		lists.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public EnterpriseModel getItem(int position) {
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
		EnterpriseModel model = lists.get(position);
		((TextView) convertView.findViewById(R.id.traces_item_name)).setText(model.getQym());
		((TextView) convertView.findViewById(R.id.traces_item_info)).setText(model.getQylx() + "  " + model.getAreaname());
		return convertView;
	}
}
