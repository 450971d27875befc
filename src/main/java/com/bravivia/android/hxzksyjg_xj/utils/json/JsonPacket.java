package com.bravivia.android.hxzksyjg_xj.utils.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析时共用的取值方法
 */
public class JsonPacket {

	/** 取 key 的值(数组、对象取其文本); 没有该字段时抛出 JSONException */
	public static String getString(String key, JSONObject json) throws JSONException {
		return json.getString(key);
	}

	/** 把一项 JSON 对象读成 model */
	public interface Reader<T> {
		T read(JSONObject o);
	}

	/**
	 * 读返回数据里的列表: key 为 null 时 json 本身是数组, 否则取对象里 key 的数组;
	 * 空串、格式不对或没有该字段时返回空列表
	 */
	public static <T> List<T> readList(String json, String key, Reader<T> reader) {
		List<T> list = new ArrayList<T>();
		JSONArray array;
		try {
			array = key == null ? new JSONArray(json) : new JSONObject(json).getJSONArray(key);
		} catch (Exception e) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(reader.read(o));
			}
		}
		return list;
	}

	/** 取对象里的总条数, 没有时为 0 */
	public static int getTotal(String json) {
		try {
			return new JSONObject(json).optInt("total");
		} catch (Exception e) {
			return 0;
		}
	}
}
