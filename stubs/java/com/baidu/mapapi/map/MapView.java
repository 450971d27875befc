/*
 * Draws the map as a scrolling list of text lines, rebuilt on every BaiduMap change, unlike the
 * SDK's MapView, which draws map tiles; showZoomControls, onPause and onResume do nothing here.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for Baidu map SDK's MapView, drawn as a plain list: the user's position, the info
 * window's view, then one clickable line per marker (a tap reaches the marker listener).
 */
public class MapView extends ScrollView {

	private final LinearLayout mList;
	private final BaiduMap mMap;
	private boolean mDestroyed;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		addView(mList);
		mMap = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void showZoomControls(boolean show) {
		// a list has no zoom
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		mDestroyed = true;
		mList.removeAllViews();
	}

	void render() {
		if (mDestroyed) {
			return;
		}
		mList.removeAllViews();
		MyLocationData me = mMap.mMyLocationData;
		if (mMap.mMyLocationEnabled && me != null) {
			mList.addView(line(String.format(Locale.US, "我的位置 %.5f, %.5f", me.latitude, me.longitude), 0xFF1565C0));
		}
		if (mMap.mInfoWindow != null) {
			View v = mMap.mInfoWindow.view;
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			mList.addView(v);
		}
		for (final Marker marker : mMap.mMarkers) {
			TextView item = line("● " + marker.getTitle(), 0xFFC62828);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMap.mMarkerClickListener != null) {
						mMap.mMarkerClickListener.onMarkerClick(marker);
					}
				}
			});
			mList.addView(item);
		}
	}

	private TextView line(String text, int color) {
		TextView tv = new TextView(getContext());
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(color);
		tv.setBackgroundColor(Color.WHITE);
		tv.setText(text);
		return tv;
	}
}
