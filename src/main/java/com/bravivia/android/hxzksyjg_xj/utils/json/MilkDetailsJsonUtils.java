package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.MilkDetailModel;

import java.util.List;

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
		return JsonPacket.readList(json, "d", o -> {
			MilkDetailModel model = new MilkDetailModel();
			model.setName(o.optString("name"));
			model.setContent(o.optString("content"));
			return model;
		});
	}
}
