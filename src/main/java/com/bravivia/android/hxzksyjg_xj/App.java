/*
 * Application subclass that prepares shared services when the process starts. It sets up the image
 * loader, then starts a location client whose fixes are published as sticky EventBus events. The
 * static app reference set here is what getApp returns, so getApp gives null until onCreate has
 * run. The SQLHelper is created on first request and the same instance is returned afterwards.
 */
package com.bravivia.android.hxzksyjg_xj;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bravivia.android.hxzksyjg_xj.db.SQLHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

public class App extends Application {

	private static App app;

	/** 拍照页面: 1 企业评价, 0 投诉举报 */
	public static int type;
	/** 追溯结果页面: 0 药品, 1 乳制品 */
	public static int TXT_TYPE;

	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// Default configuration, initialised once here so every screen can call
		// ImageLoader.getInstance() without its own setup.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 定位: 位置和地址作为粘性事件, 供地图、企业详情和投诉举报读取
		LocationClient locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Sticky posting keeps the last fix, so a subscriber that registers later still
				// receives it at once.
				EventBus.getDefault().postSticky(location);
				// The address is posted as a separate String event only when the fix carries one,
				// so String subscribers never receive null.
				if (location.getAddrStr() != null) {
					EventBus.getDefault().postSticky(location.getAddrStr());
				}
			}
		});
		locationClient.start();
	}

	public static App getApp() {
		return app;
	}

	/**
	 * synchronized so two threads asking at the same moment cannot each build their own SQLHelper.
	 */
	public synchronized SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
}
