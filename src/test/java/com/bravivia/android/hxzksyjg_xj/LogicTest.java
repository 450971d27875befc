/*
 * Calls the domain Logic singletons directly and parses their answers with the JSON utility
 * classes, checking paging, search matching, detail lookups and error answers without building any
 * screen. ArticleLogic and EnterpriseLogic return raw response text that the test hands to a
 * parser. PIATSNewLogic, ProgressLogic and DataSearchLogic return models, and PIATSLogic offers
 * both a model list and raw text. Every call takes the Robolectric application context, and setUp
 * calls TestUtil.server() first.
 */
package com.bravivia.android.hxzksyjg_xj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.DataSearchLogic;
import com.bravivia.android.hxzksyjg_xj.domain.EnterpriseLogic;
import com.bravivia.android.hxzksyjg_xj.domain.PIATSLogic;
import com.bravivia.android.hxzksyjg_xj.domain.PIATSNewLogic;
import com.bravivia.android.hxzksyjg_xj.domain.ProgressLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.MedicineDetailModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.PIATSModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchListModel;
import com.bravivia.android.hxzksyjg_xj.utils.json.EnterpriseJsonUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MedicineDetailsJsonUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MedicinePlaceJsonUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MedicineResultJsonUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MilkDetailsJsonUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MilkResultJsonUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.NewListJson;
import com.bravivia.android.hxzksyjg_xj.utils.json.UpdateJsonUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Logic calls against the stub server, parsed as the screens parse them. */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {

	/**
	 * Application context passed to every Logic call and parser instance.
	 */
	private final Context c = RuntimeEnvironment.getApplication();
	/**
	 * One ArticleLogic instance serves the article, medicine, milk and wine calls.
	 */
	private final ArticleLogic articles = ArticleLogic.Instance();

	@Before
	public void setUp() {
		TestUtil.server();
	}

	private List<NewsListModel> news(String json) {
		// Every news answer (page, search, header or detail) is parsed with an empty second
		// argument.
		return NewListJson.instance(c).readJsonNewListModles(json, "");
	}

	@Test
	public void articlesPageSearchTopDetailAndUpdate() throws Exception {
		// Category 6 holds seven articles, split five and two over pages 1 and 2; page 3 is empty.
		List<NewsListModel> page1 = news(articles.getNewList(c, "6", "1", "", "", ""));
		List<NewsListModel> page2 = news(articles.getNewList(c, "6", "2", "", "", ""));
		assertEquals(5, page1.size());
		assertEquals(2, page2.size());
		assertTrue(news(articles.getNewList(c, "6", "3", "", "", "")).isEmpty());

		// the keyword goes out URL-encoded and must match as the same Chinese text
		List<NewsListModel> found = news(articles.getNewSearchData(c, "过期食品", "1", ""));
		assertEquals(1, found.size());
		assertEquals("曝光销售过期食品的超市", found.get(0).getTitle());
		// A keyword with no match gives an empty list, not an error.
		assertTrue(news(articles.getNewSearchData(c, "没有这样的文章", "1", "")).isEmpty());

		assertEquals(3, news(articles.getHeadDataList(c)).size());
		// The detail fetched by the id of page 2's first article has the same title, and the page
		// at its url contains that title.
		NewsListModel detail = news(articles.getArticleDetail(c, page2.get(0).getId())).get(0);
		assertEquals(page2.get(0).getTitle(), detail.getTitle());
		assertTrue(articles.getNewDetail(c, detail.getUrl()).contains(detail.getTitle()));

		// The update answer reports version 1.1, the version the home test's upgrade dialog reacts
		// to.
		assertEquals("1.1", UpdateJsonUtils.instance(c).readJsonUpdateModles(articles.getUpdate(c)).get(0).getVersion());
	}

	@Test
	public void medicineMilkWineAndEnterprises() throws Exception {
		// A name alone gives two medicines; adding a second criterion narrows the search, and its
		// first id feeds the place and detail lookups.
		String medicines = articles.getMedicineResult(c, "阿莫西林", "", "");
		assertEquals(2, MedicineResultJsonUtils.instance(c).readJsonMedicineRusultListModles(medicines).size());
		String byTwo = articles.getMedicineResult(c, "阿莫西林", "欧意", "");
		String id = MedicineResultJsonUtils.instance(c).readJsonMedicineRusultListModles(byTwo).get(0).getId();
		assertEquals(2, MedicinePlaceJsonUtils.instance(c).readJsonMedicinePlacetListModles(articles.getMedicinePlace(c, id)).size());
		MedicineDetailModel withTel = MedicineDetailsJsonUtils.instance(c)
				.readJsonMedicineDetailsListModles(articles.getMedicineDetails(c, id, "Q01")).get(0);
		MedicineDetailModel noTel = MedicineDetailsJsonUtils.instance(c)
				.readJsonMedicineDetailsListModles(articles.getMedicineDetails(c, id, "Q02")).get(0);
		assertEquals("阿莫西林胶囊", withTel.getMedicineName());
		assertEquals("0311-86041234", withTel.getTel());
		assertEquals("暂无", noTel.getTel());

		MilkResultJsonUtils milk = MilkResultJsonUtils.instance(c);
		// An empty date gives two milk products; with a date, the first result's id drives a
		// mode-0 lookup by id, mode 1 looks up by code, and an unknown code parses to an empty
		// list.
		assertEquals(2, milk.readJsonMilkRusultListModles(articles.getMilkResult(c, "纯牛奶", "")).size());
		String milkId = milk.readJsonMilkRusultListModles(articles.getMilkResult(c, "纯牛奶", "2016-03-28")).get(0).getId();
		MilkDetailsJsonUtils details = MilkDetailsJsonUtils.instance(c);
		assertEquals("三元纯牛奶", details.readJsonMilkDetailsInfo(articles.getMilkDetail(c, "id", milkId, 0)).get(0).getContent());
		assertEquals("君乐宝纯牛奶", details.readJsonMilkDetailsInfo(articles.getMilkDetail(c, "sfm", "1301160401001", 1)).get(0).getContent());
		assertTrue(details.readJsonMilkDetailsInfo(articles.getMilkDetail(c, "sfm", "000", 1)).isEmpty());

		// Wine answers are checked as raw text: a known 16-digit code contains the product name,
		// and a short code contains the not-found wording.
		assertTrue(articles.getWineResult(c, "6901234567890123").contains("衡水老白干"));
		assertTrue(articles.getWineResult(c, "123").contains("未查询到"));

		// the enterprise name goes out raw, not encoded by the caller
		EnterpriseJsonUtils parser = EnterpriseJsonUtils.instance(c);
		// Area 1301 with a keyword gives one catering enterprise, and district 130104 with no
		// keyword gives two; video enterprises come five on page 1 and one on page 2.
		List<EnterpriseModel> dumplings = parser.readJsonObject(EnterpriseLogic.Instance().getEnterpriseList(c, "1301", "饺子馆"));
		assertEquals(1, dumplings.size());
		assertEquals("餐饮", dumplings.get(0).getQylx());
		assertEquals(2, parser.readJsonObject(EnterpriseLogic.Instance().getEnterpriseList(c, "130104", "")).size());
		assertEquals(5, parser.readJsonObject(EnterpriseLogic.Instance().getVideoEnterpriseList(c, "", "1")).size());
		assertEquals(1, parser.readJsonObject(EnterpriseLogic.Instance().getVideoEnterpriseList(c, "", "2")).size());
	}

	@Test
	public void supervisionCodes() throws Exception {
		PIATSModel sold = PIATSNewLogic.Instance().getPTATSNewList(c, "81000090009876543210", "000000000000000");
		// A sold code answers retcode 0 with a title and expired "true"; a code differing in its
		// last digit answers retcode 1.
		assertEquals(0, sold.getRetcode());
		assertEquals("复方丹参片", sold.getTitle());
		assertEquals("true", sold.getExpired());
		assertEquals(1, PIATSNewLogic.Instance().getPTATSNewList(c, "81000090009876543211", "0").getRetcode());

		List<SearchDetailsModel> rows = PIATSLogic.Instance().getPTATSList(c, "8100009000555666");
		assertEquals("板蓝根颗粒", rows.get(0).getContent());
		// getData gives the "d" part of the answer, and the raw text when the answer is no JSON
		String d = PIATSLogic.Instance().getData(c, "8100009000555666");
		assertTrue(d.startsWith("[") && d.contains("板蓝根颗粒") && !d.contains("\"d\""));
		// A malformed code returns the server's plain-text error unchanged.
		assertEquals("监管码格式错误", PIATSLogic.Instance().getData(c, "12345"));
	}

	/**
	 * Returns the content of the product-name row, or null when the answer has no such row, as for
	 * a key that matches nothing.
	 */
	private String progress(String table, String key) throws Exception {
		List<SearchDetailsModel> rows = ProgressLogic.Instance().getDataList(c, table, key);
		for (SearchDetailsModel row : rows) {
			if (row.getName().equals("产品名称")) {
				return row.getContent();
			}
		}
		return null;
	}

	@Test
	public void progressSearchesTheColumnsOfItsTable() throws Exception {
		// table 43 is searched by 受理号 or 核对码, the others by their own number column
		assertEquals("连花清瘟胶囊", progress("43", "CYHB1500345"));
		assertEquals("连花清瘟胶囊", progress("43", "d4e5f6"));
		assertEquals("一次性使用无菌注射器", progress("44", "准20152150012"));
		assertEquals("汤臣倍健蛋白粉", progress("45", "国食健申G20150456"));
		assertEquals("冻干粉针剂", progress("46", "GMP20160012"));
		assertEquals("感冒清热颗粒", progress("78", "冀委托20160034"));
		// A key from table 43 finds nothing in table 44, and a product name is not one of table
		// 43's searchable columns.
		assertNull(progress("44", "CYHB1500345"));
		assertNull(progress("43", "连花清瘟胶囊"));
	}

	@Test
	public void dataSearchPagesWithTotalAndDetails() throws Exception {
		DataSearchLogic logic = DataSearchLogic.Instance();
		List<SearchListModel> first = logic.getDataList(c, "25", "药", "1", "15");
		List<SearchListModel> second = logic.getDataList(c, "25", "药", "2", "15");
		// Table 25 with keyword 药 matches 16 rows at 15 per page, so page 1 gives 15 rows and page
		// 2 one; the first row carries the total, 16.
		assertEquals(15, first.size());
		assertEquals(1, second.size());
		assertEquals(16, first.get(0).getCount());
		List<SearchListModel> one = logic.getDataList(c, "25", "以岭", "1", "15");
		assertEquals(2, one.size());
		assertTrue(logic.getDataList(c, "30", "注射", "1", "15").isEmpty());

		// The details of the first two-row match repeat its list content in row 0 and have the
		// producer in row 3; asking table 30 for that id gives nothing.
		List<SearchDetailsModel> details = logic.getDataDetails(c, "25", one.get(0).getId());
		assertEquals(one.get(0).getContent(), details.get(0).getContent());
		assertEquals("生产单位", details.get(3).getName());
		assertTrue(logic.getDataDetails(c, "30", one.get(0).getId()).isEmpty());
	}
}
