/*
 * Parses dairy product detail rows under key d into MilkDetailModel name and content pairs, in the
 * order they appear in the array.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.MilkDetailModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 乳制品详情: {"d":[{"name":项目,"content":内容}]}
 */
public class MilkDetailsJsonUtils {

	public MilkDetailsJsonUtils(Context context) {
	}

	public static MilkDetailsJsonUtils instance(Context context) {
		return new MilkDetailsJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<MilkDetailModel> readJsonMilkDetailsInfo(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<MilkDetailModel>() {
			@Override
			public MilkDetailModel read(JSONObject o) {
				MilkDetailModel model = new MilkDetailModel();
				// A missing name or content reads as an empty string instead of null.
				model.setName(o.optString("name"));
				model.setContent(o.optString("content"));
				return model;
			}
		});
	}
}
