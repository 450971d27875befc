package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 乳制品详情: 每行一个项目和内容
 */
@EBean
public class MilkDetailsAdapter extends BaseAdapter {

	@RootContext
	Context context;

	private List<MilkDetailModel> lists = new ArrayList<MilkDetailModel>();

	public void appendList(List<MilkDetailModel> list) {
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
	public MilkDetailModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_milk_details, parent, false);
		}
		MilkDetailModel model = lists.get(position);
		((TextView) convertView.findViewById(R.id.milk_detail_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.milk_detail_content)).setText(model.getContent());
		return convertView;
	}
}
