/*
 * Looks up records for a code through one remote endpoint and returns the result in one of two
 * forms. getPTATSList hands the response to PIATSJsonUtils and returns its list of
 * SearchDetailsModel. getData returns the string under key d of the JSON response. Both methods
 * send the code as jgm, and the shared instance is made on the first Instance call.
 */
package com.bravivia.android.hxzksyjg_xj.domain;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.JsonPacket;
import com.bravivia.android.hxzksyjg_xj.utils.json.PIATSJsonUtils;

import java.util.List;

import org.json.JSONObject;

public class PIATSLogic extends BaseLogic {

	public static PIATSLogic piatsLogic = null;


	public static PIATSLogic Instance(){
		if(null == piatsLogic){
			piatsLogic = new PIATSLogic();
	    }
	    return piatsLogic;
	}

	public List<SearchDetailsModel> getPTATSList(Context c , String PIATSCode)
			throws Exception {
		List<SearchDetailsModel> list = null;
		String content = HttpUtil.getByHttpClient(c,
				"http://www.hebfdea.com:997/mobile/CyService.svc/GycxInfoM",
				value("jgm", PIATSCode));
		PIATSJsonUtils jsonUtils = new PIATSJsonUtils(c);
		list = jsonUtils.readJsonObject(content);

		return list;
	}

	public String getData(Context c , String PIATSCode)
			throws Exception {
		String content = HttpUtil.getByHttpClient(c,
				"http://www.hebfdea.com:997/mobile/CyService.svc/GycxInfoM",
				value("jgm", PIATSCode));
		try {
		// A null or empty response returns null before any JSON parsing is tried.
		if (content == null || content.equals("")) {
			return null;
		}
		JSONObject result = new JSONObject(content);
		content = JsonPacket.getString("d", result);
		return content;
		} catch (Exception e) {
		e.printStackTrace();
		}  finally {
		System.gc();
		}
		// on a parse error the raw response is returned
		return content;
	}

}
