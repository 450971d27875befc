/*
 * Adapter for data-search browsing records; each row passes the name and the browse time to the
 * inherited pair helper.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.db.entities.SearchHistoryEntity;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.EBean;

/**
 * 数据查询浏览记录: 名称和浏览时间
 */
@EBean
public class SearchHistoryAdapter extends ItemListAdapter<SearchHistoryEntity> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryEntity item = getItem(position);
		// The time uses the yyyy-MM-dd HH:mm pattern, with a new formatter built for each row.
		return pair(convertView, parent, item.getName(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getTime()));
	}
}
