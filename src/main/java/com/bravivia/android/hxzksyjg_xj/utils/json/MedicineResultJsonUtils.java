/*
 * Parses medicine search results under key d into MedicineQueryResultModel items through
 * JsonPacket.readList. instance returns a fresh parser, which holds no state.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.MedicineQueryResultModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 药品查询结果: {"d":[{"id":..,"mc":名称,"scqy":生产企业,"pzwh":批准文号}]}
 */
public class MedicineResultJsonUtils {

	public MedicineResultJsonUtils(Context context) {
	}

	public static MedicineResultJsonUtils instance(Context context) {
		return new MedicineResultJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<MedicineQueryResultModel> readJsonMedicineRusultListModles(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<MedicineQueryResultModel>() {
			@Override
			public MedicineQueryResultModel read(JSONObject o) {
				MedicineQueryResultModel model = new MedicineQueryResultModel();
				// optString keeps id as text, so numeric and string ids both arrive as strings.
				model.setId(o.optString("id"));
				model.setName(o.optString("mc"));
				model.setFactory(o.optString("scqy"));
				model.setNumber(o.optString("pzwh"));
				return model;
			}
		});
	}
}
