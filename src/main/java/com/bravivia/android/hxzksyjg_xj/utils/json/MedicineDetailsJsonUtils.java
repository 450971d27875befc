/*
 * Parses medicine detail rows under key d into MedicineDetailModel items, one per JSON object in
 * the array. readList skips entries that are not objects.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.MedicineDetailModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 药品详情: {"d":[{"mc":药品,"scqy":生产企业,"cs":城市,"dh":电话,"dz":地址,"sm":说明}]}; 没有电话时为"暂无"
 */
public class MedicineDetailsJsonUtils {

	public MedicineDetailsJsonUtils(Context context) {
	}

	public static MedicineDetailsJsonUtils instance(Context context) {
		return new MedicineDetailsJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<MedicineDetailModel> readJsonMedicineDetailsListModles(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<MedicineDetailModel>() {
			@Override
			public MedicineDetailModel read(JSONObject o) {
				MedicineDetailModel model = new MedicineDetailModel();
				model.setMedicineName(o.optString("mc"));
				model.setFactoryName(o.optString("scqy"));
				model.setCityName(o.optString("cs"));
				model.setAddress(o.optString("dz"));
				model.setInfo(o.optString("sm"));
				// An empty or missing dh becomes the fixed placeholder text, and any other value
				// is kept as is.
				model.setTel(o.optString("dh").length() == 0 ? "暂无" : o.optString("dh"));
				return model;
			}
		});
	}
}
