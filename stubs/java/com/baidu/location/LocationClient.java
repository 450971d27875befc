package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location SDK LocationClient, the device's position source. start() reports
 * one fix, on the main thread, to every registered listener: the position in the system property
 * hxzksyjg.location ("lat,lng" or "lat,lng,address"), else a default in Shijiazhuang.
 */
public class LocationClient {

	public static final String PROPERTY = "hxzksyjg.location";
	private static final String DEFAULT = "38.0428,114.5149,河北省石家庄市长安区中山东路";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
		String[] v = System.getProperty(PROPERTY, DEFAULT).split(",", 3);
		final BDLocation location = new BDLocation(Double.parseDouble(v[0].trim()),
				Double.parseDouble(v[1].trim()), 30f, v.length > 2 ? v[2] : null);
		for (final BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mStarted) {
						listener.onReceiveLocation(location);
					}
				}
			});
		}
	}

	public void stop() {
		mStarted = false;
	}
}
