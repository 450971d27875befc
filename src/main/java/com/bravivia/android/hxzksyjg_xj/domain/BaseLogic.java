package com.bravivia.android.hxzksyjg_xj.domain;

/**
 * 业务逻辑层的基类: 组装请求参数
 */
public class BaseLogic {

	/**
	 * 一个请求参数 "name=value"; value 原样拼入(需要编码的由调用者先编码), null 当作空串
	 */
	protected String value(String name, String value) {
		return name + "=" + (value == null ? "" : value);
	}
}
