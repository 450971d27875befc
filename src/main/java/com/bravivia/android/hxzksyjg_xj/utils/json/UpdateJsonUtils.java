/*
 * Turns the reply of an update check into UpdateModel objects. JsonPacket.readList walks the reply
 * and passes each JSON object to the Reader below, which copies two string fields into a new
 * model.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.UpdateModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 检测更新的返回: [{"version":..,"dowloadurl":..}]
 */
public class UpdateJsonUtils {

	/**
	 * The context is not kept, so an instance holds no state.
	 */
	public UpdateJsonUtils(Context context) {
	}

	/**
	 * Makes a new instance on every call instead of sharing one.
	 */
	public static UpdateJsonUtils instance(Context context) {
		return new UpdateJsonUtils(context);
	}

	/** 格式不对或没有数据时返回空列表 */
	public List<UpdateModel> readJsonUpdateModles(String json) {
		return JsonPacket.readList(json, null, new JsonPacket.Reader<UpdateModel>() {
			@Override
			public UpdateModel read(JSONObject o) {
				UpdateModel model = new UpdateModel();
				// optString returns an empty string, not null, when the key is absent.
				model.setVersion(o.optString("version"));
				model.setDowloadurl(o.optString("dowloadurl"));
				return model;
			}
		});
	}
}
