/*
 * Offers two queries for enterprise listings filtered by area code. Each sends one request through
 * HttpUtil.getByHttpClient and returns its String result unparsed. The shared instance comes from
 * Instance, which creates it on the first call.
 */
package com.bravivia.android.hxzksyjg_xj.domain;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;

public class EnterpriseLogic extends BaseLogic {

    public static EnterpriseLogic enterpriseLogic = null;

    /**
     * 获取manager的单例
     * @return EnterpriseLogic
     */
    public static EnterpriseLogic Instance(){
        if(null == enterpriseLogic){
            enterpriseLogic = new EnterpriseLogic();
        }
        return enterpriseLogic;
    }

    /**
     * name is sent as qymc and code as areacode; neither is URL encoded.
     */
    public String getEnterpriseList(Context x,String code,String name) throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(x, "http://www.hebfdea.com:997/WebSearch/CameraService.svc/QyList",
                value("qymc",name),
                value("areacode",code)
        );
        return content;
    }
    /**
     * count is sent as given along with the area code, and this listing uses a different service
     * path from getEnterpriseList.
     */
    public String getVideoEnterpriseList(Context x,String code,String count) throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(x, "http://www.hebfdea.com:997/mobile/CyService.svc/CameraList",
                value("count",count),
                value("areacode",code)
        );
        return content;
    }
}
