/*
 * Shows milk product details as rows of item name and content, from item_milk_details rows that
 * are inflated once and reused. appendList adds to what is already held, so a new product's
 * details need a clear first.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkDetailModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 乳制品详情: 每行一个项目和内容; appendList 接到列表末尾
 */
@EBean
public class MilkDetailsAdapter extends ItemListAdapter<MilkDetailModel> {

	@RootContext
	Context context;

	@Override
	public void appendList(List<MilkDetailModel> lists) {
		// Adds rather than replaces, overriding the base behaviour.
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without attaching, since the list adds the returned row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_milk_details, parent, false);
		}
		MilkDetailModel model = getItem(position);
		((TextView) convertView.findViewById(R.id.milk_detail_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.milk_detail_content)).setText(model.getContent());
		return convertView;
	}
}
