/*
 * Fetches records by table id. getDataList sends the table id, the search columns for that table
 * and the encoded search text, then parses the reply into SearchDetailsModel items through
 * SearchDetailsJsonUtils. getColumnParam supplies the columns, so the table id decides both which
 * table is searched and which fields are searched.
 */
package com.bravivia.android.hxzksyjg_xj.domain;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.config.Urls;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.SearchDetailsJsonUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 *
 * 作用: 进度查询业务逻辑层  */
public class ProgressLogic extends BaseLogic {

	private static ProgressLogic _Instance = null;

	public static ProgressLogic Instance(){
		if(null == _Instance){
			_Instance = new ProgressLogic();
	    }
		return _Instance;
	}

	/**
	 * 获取审评审批的数据
	 * @param context
	 * @param tableId
	 * @param searchK
	 * @return
	 * @throws Exception
	 */
	public List<SearchDetailsModel> getDataList(Context context,
	                                            String tableId,
	                                            String searchK)
			throws Exception {
		List<SearchDetailsModel> list = null;
		String content = HttpUtil.getByHttpClient(context,
				Urls.getUrlTest("datasearch/QueryRecord"),
				value("tableId", tableId),
				value("searchF", getColumnParam(tableId)),
				value("searchK", URLEncoder.encode(searchK,"UTF-8"))
				);
		SearchDetailsJsonUtils jsonUtils = new SearchDetailsJsonUtils(context);
		list = jsonUtils.readJsonObject(content);
		return list;
	}

	/**
	 * Maps known table ids to fixed column lists. "78" and any unlisted id, including one that is
	 * not a number, both yield COLUMN968. A null tableId throws NullPointerException at the first
	 * equals call.
	 */
	private String getColumnParam(String tableId) {
        String columnParam;
		if(tableId.equals("43")){
			columnParam = "COLUMN464%7CCOLUMN475";
		} else if(tableId.equals("75")){
			columnParam = "COLUMN922";
		}else if(tableId.equals("76")){
			columnParam = "COLUMN928%7CCOLUMN934";
		}else if(tableId.equals("44")){
			columnParam = "COLUMN478";
		}else if(tableId.equals("45")){
			columnParam = "COLUMN484";
		}else if(tableId.equals("46")){
			columnParam = "COLUMN491";
		}else if(tableId.equals("78")){
			columnParam = "COLUMN968";
		}else {
			columnParam = "COLUMN968";
		}
		return columnParam;
	}
}
