/*
 * Parses the enterprise list under key d into EnterpriseModel items through JsonPacket.readList.
 * instance just creates a new parser on each call.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 企业列表: {"d":[{"qym":名称,"qylx":类型,"areaname":地区}]}
 */
public class EnterpriseJsonUtils {

	public EnterpriseJsonUtils(Context context) {
	}

	public static EnterpriseJsonUtils instance(Context context) {
		return new EnterpriseJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<EnterpriseModel> readJsonObject(String json) {
		return JsonPacket.readList(json, "d", new JsonPacket.Reader<EnterpriseModel>() {
			@Override
			public EnterpriseModel read(JSONObject o) {
				EnterpriseModel model = new EnterpriseModel();
				// A missing key gives an empty string rather than null.
				model.setQym(o.optString("qym"));
				model.setQylx(o.optString("qylx"));
				model.setAreaname(o.optString("areaname"));
				return model;
			}
		});
	}
}
