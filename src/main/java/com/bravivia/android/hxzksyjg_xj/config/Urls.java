/*
 * Builds request addresses by joining one shared host constant, a path segment and the method
 * name. The segment is services, wbpp or nothing, e.g. getUrl("x") gives the host followed by
 * services/x.
 */
package com.bravivia.android.hxzksyjg_xj.config;

/**
 * 接口地址
 */
public class Urls {

	private static final String HOST = "http://mobile.cfda.gov.cn/";

	/** 文章栏目接口 */
	public static String getUrl(String method) {
		return HOST + "services/" + method;
	}

	/** 新版文章接口 */
	public static String getNewUrl(String method) {
		return HOST + "wbpp/" + method;
	}

	/** 数据查询、进度查询接口 */
	public static String getUrlTest(String method) {
		return HOST + method;
	}
}
