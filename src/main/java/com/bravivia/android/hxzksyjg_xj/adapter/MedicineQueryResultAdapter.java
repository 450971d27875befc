/*
 * Lists medicine query results as two-line rows: the name, then the factory and approval number on
 * separate lines. appendList adds pages instead of replacing.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.MedicineQueryResultModel;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * 药品查询结果: 药品名称, 生产企业和批准文号; appendList 接到列表末尾
 */
@EBean
public class MedicineQueryResultAdapter extends ItemListAdapter<MedicineQueryResultModel> {

	@Override
	public void appendList(List<MedicineQueryResultModel> lists) {
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicineQueryResultModel item = getItem(position);
		// Factory and number are joined with a newline, so the content shows as two lines under
		// the name.
		return pair(convertView, parent, item.getName(), item.getFactory() + "\n" + item.getNumber());
	}
}
