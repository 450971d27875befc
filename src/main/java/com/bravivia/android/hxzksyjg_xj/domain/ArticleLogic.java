/*
 * Wraps a set of remote queries, each in a method that sends one request through
 * HttpUtil.getByHttpClient and returns the String it yields without parsing it. Endpoints come
 * either from Urls, looked up by name, or from fixed addresses written in the method. Parameters
 * are named values built with the inherited value helper. Some parameters pass through URLEncoder
 * with UTF-8 first, while ids, page numbers and dates are sent as given. Callers get the one
 * shared instance through Instance, and the class holds no other state, so its calls can come in
 * any order.
 */
package com.bravivia.android.hxzksyjg_xj.domain;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.config.Urls;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;

import java.net.URLEncoder;

public class ArticleLogic extends BaseLogic {
    /**
     * Set once by Instance and never replaced afterwards.
     */
    private static ArticleLogic articleLogic = null;

    private ArticleLogic() {
    }

    /**
     * Checks for null outside the lock so that later calls skip synchronizing, then checks again
     * inside it so that two threads which both saw null create only one instance.
     */
    public static ArticleLogic Instance() {
        if (null == articleLogic)
            synchronized (ArticleLogic.class) {
                if (null == articleLogic) {
                    articleLogic = new ArticleLogic();
                }
            }
        return articleLogic;
    }

    /**
     * 文章列表
     * @param c 传参数的
     * @param tid 菜单id
     * @param  pageIndex： 当前页
     * @return String json
     * @throws Exception in process
     */
    public String getNewList(Context c, String tid , String pageIndex , String searchK , String searchF ,String pageSize)
            throws Exception {
        String content = null;
        // tid is sent under the name menuId, and pageIndex under its own name.
        content = HttpUtil.getByHttpClient(c,
                Urls.getUrl("GetRecords"),
                value("menuId", tid),
                value("pageIndex", pageIndex)
               );
        return content;
    }
    /**
     * Queries the article list by searchK and pageIndex. searchK is UTF-8 encoded so that
     * non-ASCII text survives in the request, and a null searchK makes URLEncoder.encode throw
     * before any request is sent.
     */
    public String getArticleList(Context c, String searchK , String pageIndex , String pageSize)
            throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(c,
                Urls.getNewUrl("QueryArtList"),
                value("searchK", URLEncoder.encode(searchK, "UTF-8")),
                value("pageIndex", pageIndex)
        );
        return content;
    }

    /**
     * 检测更新
     * @param c
     * @return String json
     * @throws Exception in process
     */
    public String getUpdate(Context c)
            throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(c,
                "http://mobile.cfda.gov.cn/checkversion.html"
        );
        return content;
    }

    /**
     * 文章列表头部数据
     * @param c
     * @return String json
     * @throws Exception in process
     */
    public String getHeadDataList(Context c)
            throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(c,
                "http://mobile.cfda.gov.cn/wbpp/QueryArtTopList"
        );
        return content;
    }

    /**
     * 文章详情
     * @param c
     * @return String json
     * @throws Exception in process
     */
    public String getArticleDetail(Context c,String id)
            throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(c,
                Urls.getNewUrl("QueryArtRecord"),
                value("id", id)
        );
        return content;
    }

    /**
     * 获取新闻公告搜索结果
     * @param c
     * @param menuId
     * @param indexContent
     * @param pageIndex
     * @return
     * @throws Exception
     */
    public String getSearchData(Context c, String menuId,String indexContent,
                                String pageIndex) throws Exception {
        String content = null;
        // Unlike the QueryArtList methods, this sends indexContent without URL encoding, together
        // with menuId and pageIndex.
        content = HttpUtil.getByHttpClient(c,
                Urls.getUrl("indexRecords"),
                value("menuId",menuId),
                value("indexContent",indexContent),
                value("pageIndex",pageIndex)
        );
        return content;
    }

    /**
     * Uses the same endpoint as getArticleList and adds searchkey; both terms are UTF-8 encoded,
     * so neither may be null.
     */
    public String getArticelSearch(Context c, String searchK , String pageIndex , String searchkey)
            throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(c,
                Urls.getNewUrl("QueryArtList"),
                value("searchK", URLEncoder.encode(searchK, "UTF-8")),
                value("pageIndex", pageIndex),
                value("searchkey", URLEncoder.encode(searchkey, "UTF-8"))
        );
        return content;
    }
    /**
     * Calls the same endpoint with searchK fixed at "-1", so only searchkey and pageIndex vary the
     * query.
     */
    public String getNewSearchData(Context c, String searchkey, String pageIndex,
                                   String pageSize) throws Exception {
        String content = null;
        content = HttpUtil.getByHttpClient(c,
                Urls.getNewUrl("QueryArtList"),
                value("searchK","-1"),
                value("searchkey",URLEncoder.encode(searchkey, "UTF-8")),
                value("pageIndex",pageIndex)
        );
        return content;
    }

    /**
     * 获得文章详细内容
     * @param c Context
     * @param url
     * @return 网页源码
     * @throws Exception
     */
    public String getNewDetail(Context c,String url) throws Exception{
        String content=null;
        // Fetches whatever url the caller passes and adds no parameters.
        content = HttpUtil.getByHttpClient(c,url
        );
        return content;
    }



    public String getMedicineResult(Context x,String name,String factory,String number) throws Exception{
        String content=null;
        // name is sent as mc, factory as scqy and number as pzwh; all three are encoded, so none
        // may be null.
        content = HttpUtil.getByHttpClient(x,"http://www.hebfdea.com:997/mobile/CyService.svc/YpSearch",
               value("mc",URLEncoder.encode(name, "UTF-8")),
                value("scqy",URLEncoder.encode(factory, "UTF-8")),
                value("pzwh",URLEncoder.encode(number, "UTF-8"))
        );
        return content;
    }
    /**
     * The product name is UTF-8 encoded as cpmc, and the date is sent unchanged as scrq.
     */
    public String getMilkResult(Context x,String name,String date) throws Exception{
        String content=null;
        content = HttpUtil.getByHttpClient(x,"http://www.hebfdea.com:997/mobile/NfService.svc/GetList",
                value("cpmc",URLEncoder.encode(name, "UTF-8")),
                value("scrq",date)
        );
        return content;
    }
    /**
     * tag picks the endpoint: 0 gives GetInfo, and any other value, such as 1 or -1, gives
     * GetInfoM.
     */
    public String getMilkDetail(Context x,String requestPar,String requestValue,int tag) throws Exception{
        String content=null;
        String host="";
        if(tag==0){
            host="http://www.hebfdea.com:997/mobile/NfService.svc/GetInfo";
        }else{
            host="http://www.hebfdea.com:997/mobile/NfService.svc/GetInfoM";
        }
        // The caller chooses the request parameter's name and value.
        content = HttpUtil.getByHttpClient(x,host,
                value(requestPar,requestValue)
        );
        return content;
    }
    /**
     * code is sent unencoded as pjid.
     */
    public String getMedicinePlace(Context x,String code) throws Exception{
        String content=null;
        content = HttpUtil.getByHttpClient(x,"http://www.hebfdea.com:997/mobile/CyService.svc/GetList",
                value("pjid",code)
                );
        return content;
    }
    /**
     * Sends code as pjid and enterprise as qyid, neither of them URL encoded.
     */
    public String getMedicineDetails(Context x,String code,String enterprise) throws Exception{
        String content=null;
        content = HttpUtil.getByHttpClient(x,"http://www.hebfdea.com:997/mobile/CyService.svc/GetInfo",
                value("pjid",code),
                value("qyid",enterprise)
        );
        return content;
    }
    /**
     * 酒只能网站结果
     */
    public String getWineResult(Context x,String sfd) throws Exception{
        String content=null;
        // sfd is sent unencoded, and the response is printed to standard output before it is
        // returned.
        content = HttpUtil.getByHttpClient(x,"http://www.hebjljg.com/sfdm.aspx",
                value("sfd",sfd)
        );
        System.out.println(content);
        return content;
    }
}
