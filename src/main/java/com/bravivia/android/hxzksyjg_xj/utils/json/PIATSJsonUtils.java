package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 监管码查询: {"d":[{"name":项目,"content":内容}]}
 */
public class PIATSJsonUtils {

	public PIATSJsonUtils(Context context) {
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<SearchDetailsModel> readJsonObject(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<SearchDetailsModel>() {
			@Override
			public SearchDetailsModel read(JSONObject o) {
				SearchDetailsModel model = new SearchDetailsModel();
				model.setName(o.optString("name"));
				model.setContent(o.optString("content"));
				return model;
			}
		});
	}
}
