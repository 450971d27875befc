/*
 * Parses a supervision code reply into one PIATSModel. retcode is required, while the result
 * object and each of its fields are optional.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.PIATSModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子监管码查询: {"retcode":0,"result":{"title":..,"manufacturer":..,...}}; retcode 1 为无此码
 */
public class PIATSJsonNewUtils {

	public PIATSJsonNewUtils(Context context) {
	}

	/** 格式不对时抛出 JSONException */
	public PIATSModel readJsonObject(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		PIATSModel model = new PIATSModel();
		// getInt throws JSONException when retcode is missing or not numeric, so a reply without
		// it fails instead of defaulting to 0.
		model.setRetcode(o.getInt("retcode"));
		JSONObject r = o.optJSONObject("result");
		// Without result, only retcode is set and every other field keeps its default value.
		if (r != null) {
			model.setThumb_url(r.optString("thumb_url"));
			model.setTitle(r.optString("title"));
			model.setManufacturer(r.optString("manufacturer"));
			model.setProduction_batch(r.optString("production_batch"));
			model.setProduction_date(r.optString("production_date"));
			model.setExpiry_date(r.optString("expiry_date"));
			model.setPkg_spec(r.optString("pkg_spec"));
			model.setCategory(r.optString("category"));
			model.setLicense_number(r.optString("license_number"));
			model.setExpired(r.optString("expired"));
			model.setStatus(r.optString("status"));
			model.setFlow(r.optString("flow"));
		}
		return model;
	}
}
