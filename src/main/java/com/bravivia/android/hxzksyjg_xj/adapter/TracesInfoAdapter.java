package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.TracesInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 追溯信息、公众服务的图标网格
 */
@EBean
public class TracesInfoAdapter extends BaseAdapter {

	@RootContext
	Context context;

	private List<TracesInfoModel> lists = new ArrayList<TracesInfoModel>();

	public void appendList(List<TracesInfoModel> list) {
		lists.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public TracesInfoModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traces_info, parent, false);
		}
		TracesInfoModel model = lists.get(position);
		((ImageView) convertView.findViewById(R.id.traces_img)).setImageResource(model.getImgId());
		((TextView) convertView.findViewById(R.id.traces_title)).setText(model.getTitle());
		return convertView;
	}
}
