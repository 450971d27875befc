/*
 * Info window for a place picked on the map, built by AndroidAnnotations from view_map_info.
 * setData writes the place's name, and its address, phone and distance with labels, into four text
 * views.
 */
package com.bravivia.android.hxzksyjg_xj.viewgroup;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.MapModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 地图上点中地点的信息窗: 名称、地址、电话和距离
 */
@EViewGroup(R.layout.view_map_info)
public class MapViews extends LinearLayout {

	@ViewById(R.id.map_shop_name)
	protected TextView mShopName;
	@ViewById(R.id.map_shop_address)
	protected TextView mShopAddress;
	@ViewById(R.id.map_shop_phone)
	protected TextView mShopPhone;
	@ViewById(R.id.map_shop_distance)
	protected TextView mDistance;

	/**
	 * Orientation and background are set in code here rather than taken from the layout.
	 */
	public MapViews(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.map_info_bg);
	}

	public void setData(MapModel model) {
		mShopName.setText(model.getmShopName());
		// Labels are added in code. A null value would print as the text null.
		mShopAddress.setText("地址：" + model.getmShopAddress());
		mShopPhone.setText("电话：" + model.getmShopPhone());
		// The distance is shown as given, in metres, with no rounding. For example, 350 becomes
		// 距离：350米.
		mDistance.setText("距离：" + model.getmDistance() + "米");
	}
}
