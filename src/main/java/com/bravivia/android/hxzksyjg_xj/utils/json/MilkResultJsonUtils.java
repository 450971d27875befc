/*
 * Parses dairy search results under key d into MilkModel items, one per JSON object, skipping
 * array entries that are not objects.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.MilkModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 乳制品查询结果: {"d":[{"id":..,"cpmc":产品名称,"scrq":生产日期,"scqy":生产企业}]}
 */
public class MilkResultJsonUtils {

	public MilkResultJsonUtils(Context context) {
	}

	public static MilkResultJsonUtils instance(Context context) {
		return new MilkResultJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<MilkModel> readJsonMilkRusultListModles(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<MilkModel>() {
			@Override
			public MilkModel read(JSONObject o) {
				MilkModel model = new MilkModel();
				model.setId(o.optString("id"));
				model.setName(o.optString("cpmc"));
				// scrq is copied as text without date parsing, so its format is whatever the
				// server sends.
				model.setDate(o.optString("scrq"));
				model.setFactory(o.optString("scqy"));
				return model;
			}
		});
	}
}
