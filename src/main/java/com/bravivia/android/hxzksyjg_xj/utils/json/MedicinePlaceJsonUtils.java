/*
 * Parses the medicine outlet list under key d into MedicinePlaceModel items, keeping the medicine
 * and enterprise ids along with the name and address.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.MedicinePlaceModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 药品经营地点: {"d":[{"pjid":药品,"qyid":企业,"qymc":企业名称,"dz":地址}]}
 */
public class MedicinePlaceJsonUtils {

	public MedicinePlaceJsonUtils(Context context) {
	}

	public static MedicinePlaceJsonUtils instance(Context context) {
		return new MedicinePlaceJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<MedicinePlaceModel> readJsonMedicinePlacetListModles(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<MedicinePlaceModel>() {
			@Override
			public MedicinePlaceModel read(JSONObject o) {
				MedicinePlaceModel model = new MedicinePlaceModel();
				model.setPjid(o.optString("pjid"));
				model.setQyid(o.optString("qyid"));
				// qymc fills the model's name field. Each missing key reads as an empty string.
				model.setName(o.optString("qymc"));
				model.setAddress(o.optString("dz"));
				return model;
			}
		});
	}
}
