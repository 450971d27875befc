/*
 * Parses the code lookup reply under key d, reusing the name and content reader from
 * SearchDetailsJsonUtils, which reads the same item shape under rows.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;

import java.util.List;

/**
 * 监管码查询: {"d":[{"name":项目,"content":内容}]}
 */
public class PIATSJsonUtils {

	public PIATSJsonUtils(Context context) {
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<SearchDetailsModel> readJsonObject(String json) {
		return JsonPacket.readList(json, "d", SearchDetailsJsonUtils.READER);
	}
}
