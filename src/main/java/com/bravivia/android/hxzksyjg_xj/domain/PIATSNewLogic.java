/*
 * Sends a code and a phone identifier to one remote endpoint and turns the response into a
 * PIATSModel through PIATSJsonNewUtils; the shared instance is created on the first Instance call.
 */
package com.bravivia.android.hxzksyjg_xj.domain;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.model.PIATSModel;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.PIATSJsonNewUtils;

public class PIATSNewLogic extends BaseLogic {

	public static PIATSNewLogic piatsNewLogic = null;


	public static PIATSNewLogic Instance(){
		if(null == piatsNewLogic){
			piatsNewLogic = new PIATSNewLogic();
	    }
	    return piatsNewLogic;
	}

	public PIATSModel getPTATSNewList(Context c , String PNewIATSCode ,String imeil)
			throws Exception {
		String content = HttpUtil.getByHttpClient(c,
				"http://mobile.cfda.gov.cn/services/code/codeQueryCFDA",
				value("code", PNewIATSCode),value("phone",imeil)
				);
		PIATSJsonNewUtils jsonUtils = new PIATSJsonNewUtils(c);

		return jsonUtils.readJsonObject(content);
	}

}
