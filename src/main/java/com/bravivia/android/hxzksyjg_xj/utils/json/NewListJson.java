/*
 * Parses article lists from the rows array into NewsListModel items. The total field is not read
 * here; JsonPacket.getTotal reads it separately.
 */
package com.bravivia.android.hxzksyjg_xj.utils.json;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 文章列表(栏目、搜索、头条、详情、assets/home_news.txt):
 * {"total":n,"rows":[{"id":..,"title":..,"content":..,"time":..,"url":..}]}
 */
public class NewListJson {

	public NewListJson(Context context) {
	}

	public static NewListJson instance(Context context) {
		return new NewListJson(context);
	}

	/**
	 * 格式不对或没有数据时返回空列表
	 * @param tag 未用, 调用处都传 ""
	 */
	public List<NewsListModel> readJsonNewListModles(String json, String tag) {
		return JsonPacket.readList(json, "rows", new JsonPacket.Reader<NewsListModel>() {
			@Override
			public NewsListModel read(JSONObject o) {
				NewsListModel model = new NewsListModel();
				model.setId(o.optString("id"));
				model.setTitle(o.optString("title"));
				model.setContent(o.optString("content"));
				// time and url are kept as strings exactly as sent, and a missing key gives an
				// empty string.
				model.setTime(o.optString("time"));
				model.setUrl(o.optString("url"));
				return model;
			}
		});
	}
}
