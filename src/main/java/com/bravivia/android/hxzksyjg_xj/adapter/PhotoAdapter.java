/*
 * Shows photos with their capture time, one item_photo row each, reusing recycled rows. appendList
 * adds to the photos already held.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.PhotoModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 拍下的照片和拍摄时间; appendList 接到列表末尾
 */
@EBean
public class PhotoAdapter extends ItemListAdapter<PhotoModel> {

	@RootContext
	Context context;

	@Override
	public void appendList(List<PhotoModel> lists) {
		// Adds to the current photos; clear before loading a different set.
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
		}
		PhotoModel model = getItem(position);
		((ImageView) convertView.findViewById(R.id.photo_img)).setImageBitmap(model.getFileBitmap());
		((TextView) convertView.findViewById(R.id.photo_time)).setText(model.getTime());
		return convertView;
	}
}
