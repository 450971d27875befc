/*
 * Answers from a fixed table of 13 places instead of Baidu's online search, matching the keyword
 * as a plain substring of a place's name or category text; searchNearby and searchPoiDetail return
 * true without any network work, and each answer is posted to the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Baidu search SDK's PoiSearch, the place server: searchNearby answers the places of
 * PLACES whose name or categories hold the keyword within the radius, nearest first, one page;
 * searchPoiDetail answers the place of a uid. Answers reach the listener on the main thread.
 */
public class PoiSearch {

	/** uid|name|address|phone|lat|lng|categories */
	static final String[] PLACES = {
			"p01|燕赵家常菜馆|石家庄市长安区中山东路88号|0311-86012301|38.0445|114.5180|餐饮",
			"p02|老街饺子馆|石家庄市桥西区自强路16号|0311-87023302|38.0392|114.5061|餐饮",
			"p03|惠民超市(中山店)|石家庄市长安区中山东路120号|0311-86034303|38.0451|114.5232|超市 食品",
			"p04|百姓购物超市|石家庄市新华区中华北大街55号|0311-87045304|38.0552|114.4985|超市 食品",
			"p05|康泰大药房|石家庄市长安区建设北大街23号|0311-86056305|38.0480|114.5221|药店 药品 保健品",
			"p06|济民药店|石家庄市裕华区槐安东路77号|0311-85067306|38.0215|114.5302|药店 药品",
			"p07|迎宾酒店|石家庄市桥西区中山西路200号|0311-87078307|38.0431|114.4890|酒店",
			"p08|市民健康医院|石家庄市长安区广安大街9号|0311-86089308|38.0505|114.5110|医院",
			"p09|育才小学|石家庄市长安区育才街31号|0311-86090309|38.0370|114.5200|学校 学校食堂",
			"p10|美妍化妆品店|石家庄市长安区勒泰中心B1层|0311-86101310|38.0410|114.5170|化妆品",
			"p11|康健医疗器械商店|石家庄市桥西区新石北路12号|0311-87112311|38.0460|114.5100|医疗器械",
			"p12|绿源食品店|石家庄市长安区谈固南大街6号|0311-86123312|38.0400|114.5130|食品",
			"p13|正定古城餐厅|石家庄市正定县燕赵南大街3号|0311-88134313|38.1470|114.5700|餐饮" };

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final LatLng center = option.mLocation;
		String keyword = option.mKeyword == null ? "" : option.mKeyword;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String line : PLACES) {
			String[] f = line.split("\\|");
			PoiInfo poi = poi(f);
			if ((f[1].contains(keyword) || f[6].contains(keyword))
					&& DistanceUtil.getDistance(center, poi.location) <= option.mRadius) {
				found.add(poi);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(center, a.location),
						DistanceUtil.getDistance(center, b.location));
			}
		});
		int from = Math.min(found.size(), option.mPageNum * option.mPageCapacity);
		int to = Math.min(found.size(), from + option.mPageCapacity);
		final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, to)));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PoiInfo found = null;
		for (String line : PLACES) {
			String[] f = line.split("\\|");
			if (f[0].equals(option.mUid)) {
				found = poi(f);
			}
		}
		final PoiDetailResult result = new PoiDetailResult(found);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	private static PoiInfo poi(String[] f) {
		PoiInfo poi = new PoiInfo();
		poi.uid = f[0];
		poi.name = f[1];
		poi.address = f[2];
		poi.phoneNum = f[3];
		poi.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
		return poi;
	}
}
