/*
 * Grid adapter for trace-info and public-service icons. Each cell is inflated from the injected
 * root context, and its image and title are filled from the model. appendList is routed to
 * appendToList, so new items go after the existing ones.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.TracesInfoModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 追溯信息、公众服务的图标网格; appendList 接到列表末尾
 */
@EBean
public class TracesInfoAdapter extends ItemListAdapter<TracesInfoModel> {

	/**
	 * Injected by AndroidAnnotations, and used instead of the parent's context when inflating
	 * cells.
	 */
	@RootContext
	Context context;

	@Override
	public void appendList(List<TracesInfoModel> lists) {
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new cell; a recycled cell only has its image and title bound
			// again.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traces_info, parent, false);
		}
		TracesInfoModel model = getItem(position);
		((ImageView) convertView.findViewById(R.id.traces_img)).setImageResource(model.getImgId());
		((TextView) convertView.findViewById(R.id.traces_title)).setText(model.getTitle());
		return convertView;
	}
}
