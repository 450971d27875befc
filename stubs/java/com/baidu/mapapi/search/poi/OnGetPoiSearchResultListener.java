package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu search SDK's OnGetPoiSearchResultListener: receives PoiSearch's answers.
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
