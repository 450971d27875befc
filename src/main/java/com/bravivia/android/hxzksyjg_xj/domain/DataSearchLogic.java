/*
 * Data-search logic, kept as a single lazily created instance. getDataList sends a paged keyword
 * query and maps each row to a SearchListModel. getDataDetails fetches one record and parses it
 * with SearchDetailsJsonUtils. Both build their parameters with BaseLogic.value and request
 * through HttpUtil, and both declare Exception, so callers handle failures.
 */
package com.bravivia.android.hxzksyjg_xj.domain;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.config.Urls;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchListModel;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.JsonPacket;
import com.bravivia.android.hxzksyjg_xj.utils.json.SearchDetailsJsonUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 作用: 数据查询业务逻辑层
 */
public class DataSearchLogic extends BaseLogic {

	private static DataSearchLogic _Instance = null;

	/**
	 * Created on the first call and returned on every later call.
	 */
	public static DataSearchLogic Instance() {
		if (null == _Instance) {
			_Instance = new DataSearchLogic();
		}
		return _Instance;
	}

	/**
	 * 按关键字查一页数据: {"total":n,"rows":[{"id":..,"content":..}]}
	 * @return 每项的 getCount() 为查询的总条数
	 */
	public List<SearchListModel> getDataList(Context c, String typeid, String key, String pageIndex, String pageSize)
			throws Exception {
		// Only the keyword is URL-encoded as UTF-8; the table id, page index and page size go in
		// as given.
		String content = HttpUtil.getByHttpClient(c,
				Urls.getUrlTest("datasearch/QueryList"),
				value("tableId", typeid),
				value("searchK", URLEncoder.encode(key, "UTF-8")),
				value("pageIndex", pageIndex),
				value("pageSize", pageSize));
		// The total is read once from the whole response and copied into every row, e.g. total 57
		// with pageSize 10 gives each of the 10 models a count of 57.
		final int total = JsonPacket.getTotal(content);
		return JsonPacket.readList(content, "rows", new JsonPacket.Reader<SearchListModel>() {
			@Override
			public SearchListModel read(JSONObject o) {
				SearchListModel model = new SearchListModel();
				// optString is used, so a missing field does not throw.
				model.setId(o.optString("id"));
				model.setContent(o.optString("content"));
				model.setCount(total);
				return model;
			}
		});
	}

	/**
	 * 一条数据的详情
	 */
	public List<SearchDetailsModel> getDataDetails(Context c, String tableid, String itemid) throws Exception {
		String content = HttpUtil.getByHttpClient(c,
				Urls.getUrlTest("datasearch/QueryRecord"),
				value("tableId", tableid),
				value("itemId", itemid));
		return new SearchDetailsJsonUtils(c).readJsonObject(content);
	}
}
