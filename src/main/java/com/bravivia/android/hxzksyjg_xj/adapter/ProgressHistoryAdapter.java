/*
 * Adapter for progress-query records; each row passes the product name and a second line to the
 * inherited pair helper. The second line joins the acceptance number and the query time.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.db.entities.ProgressHistoryEntity;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.EBean;

/**
 * 进度查询记录: 产品名称, 受理号和查询时间
 */
@EBean
public class ProgressHistoryAdapter extends ItemListAdapter<ProgressHistoryEntity> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgressHistoryEntity item = getItem(position);
		// The second line is the acceptance-number label, the number, four spaces, then the time
		// in the yyyy-MM-dd HH:mm pattern. A new formatter is built for every row.
		return pair(convertView, parent, item.getName(), "受理号：" + item.getAccepted() + "    "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getTime()));
	}
}
