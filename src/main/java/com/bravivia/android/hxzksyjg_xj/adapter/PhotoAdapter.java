package com.bravivia.android.hxzksyjg_xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 拍下的照片和拍摄时间
 */
@EBean
public class PhotoAdapter extends BaseAdapter {

	@RootContext
	Context context;

	private List<PhotoModel> lists = new ArrayList<PhotoModel>();

	public void appendList(List<PhotoModel> list) {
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
	public PhotoModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
		}
		PhotoModel model = lists.get(position);
		((ImageView) convertView.findViewById(R.id.photo_img)).setImageBitmap(model.getFileBitmap());
		((TextView) convertView.findViewById(R.id.photo_time)).setText(model.getTime());
		return convertView;
	}
}
