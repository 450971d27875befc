/*
 * Checks the app's local storage on a fresh Robolectric database for each test. It covers the
 * channel manager's default groups and moves between user and other lists, search history kept per
 * type, collected articles, and the bundled province, city and district tables. ChannelManage
 * caches one static instance, so it is cleared before each test to bind to the current
 * application's helper.
 */
package com.bravivia.android.hxzksyjg_xj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravivia.android.hxzksyjg_xj.db.ArticleDao;
import com.bravivia.android.hxzksyjg_xj.db.DBManager;
import com.bravivia.android.hxzksyjg_xj.db.HistoryDao;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelManage;
import com.bravivia.android.hxzksyjg_xj.domain.model.HistoryModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void freshManage() {
		// The manager is a process-wide singleton bound to the first application's database.
		ChannelManage.channelManage = null;
	}

	/**
	 * getManage returns the cached instance once one exists, so the helper passed first is the one
	 * it keeps.
	 */
	private static ChannelManage manage() {
		return ChannelManage.getManage(App.getApp().getSQLHelper());
	}

	/**
	 * A comma follows every name, including the last, so the expected strings end with ",".
	 */
	private static String names(List<ChannelItemModel> list) {
		StringBuilder sb = new StringBuilder();
		for (ChannelItemModel m : list) {
			sb.append(m.getName()).append(',');
		}
		return sb.toString();
	}

	@Test
	public void firstRunStoresDefaultsThenEachGroupReadsItsOwn() {
		// The first read stores the default channels, and the rest of the test reads those stored
		// rows.
		List<ChannelItemModel> first = manage().getUserChannel("1");
		assertTrue(names(first).startsWith("最新动态,法规文件,征求意见,政策解读,"));

		ChannelManage.channelManage = null; // as on the next start
		assertEquals("预警提示,飞行检查,产品召回,科普知识,", names(manage().getUserChannel("3")));
		assertEquals("仿制药一致性评价,曝光栏,", names(manage().getOtherChannel("3")));
		assertEquals("药品注册进度,器械注册审批进度,", names(manage().getUserChannel("4")));
		assertEquals("保健食品注册进度,GMP和GLP认证进度,委托生产审批进度,", names(manage().getOtherChannel("4")));
		List<ChannelItemModel> data = manage().getUserChannel("2");
		assertEquals(4, data.size());
		// The second channel of group 2 has id 120.
		assertEquals(120, data.get(1).getId());
		assertEquals(7, manage().getOtherChannel("0").size());
		assertEquals(13, manage().getOtherChannel("2").size());
	}

	@Test
	public void updateByNameMovesAChannelAndSaveRewritesOrder() {
		manage().getUserChannel("1");
		ChannelItemModel law = new ChannelItemModel(2, "法规文件", 0, 0, 1);
		// Afterwards 法规文件 has left group 1's user list and heads the list getOtherChannel("0")
		// returns.
		manage().updateChannel(law, "0");
		assertEquals("最新动态,征求意见,政策解读,", names(manage().getUserChannel("1")));
		assertTrue(names(manage().getOtherChannel("0")).startsWith("法规文件,"));

		manage().updateChannel(new ChannelItemModel(9, "药品GMP认证", 20, 1, 1), "1");
		List<ChannelItemModel> mine = manage().getUserChannel("1");
		assertEquals("药品GMP认证", mine.get(mine.size() - 1).getName());
		// The count is back to the first-run value of seven.
		assertEquals(7, manage().getOtherChannel("0").size());

		// Clearing first means only the two saved items remain.
		manage().deleteAllChannel();
		List<ChannelItemModel> saved = new ArrayList<ChannelItemModel>();
		saved.add(new ChannelItemModel(3, "征求意见", 7, 0, 1));
		saved.add(new ChannelItemModel(1, "最新动态", 3, 0, 1));
		manage().saveUserChannel(saved);
		// saveUserChannel rewrites each item: the second, built with order 3, comes back with
		// orderId 1 and selected 1.
		assertEquals(1, saved.get(1).getOrderId());
		assertEquals(1, saved.get(1).getSelected());
		// The read-back order follows the saved list, not the ids.
		assertEquals("征求意见,最新动态,", names(manage().getUserChannel("1")));
	}

	private static HistoryModel history(String key, String type) {
		HistoryModel m = new HistoryModel();
		m.setHistorykey(key);
		m.setHistorytypeid(type);
		return m;
	}

	@Test
	public void historyIsKeptPerTypeWithoutRepeats() {
		HistoryDao dao = new HistoryDao(App.getApp());
		// isHave is true when a key may be added. It is false for an empty key or a key already
		// stored under the same type.
		assertTrue(dao.isHave(history("A001", "1")));
		assertFalse("an empty key is not kept", dao.isHave(history("", "1")));
		dao.addHistory(history("A001", "1"));
		dao.addHistory(history("B002", "1"));
		dao.addHistory(history("A001", "2"));
		assertFalse(dao.isHave(history("A001", "1")));
		// Type 3 never stored A001, so the same key counts as new there.
		assertTrue(dao.isHave(history("A001", "3")));

		List<HistoryModel> one = dao.getHistory("1");
		assertEquals(2, one.size());
		// History comes back in insertion order, so B002 is second.
		assertEquals("B002", one.get(1).getHistorykey());

		assertTrue(dao.deleteHistory(one.get(0)));
		// Deleting a row that is already gone returns false.
		assertFalse(dao.deleteHistory(one.get(0)));
		assertEquals(1, dao.getHistory("1").size());
		dao.deleteAllHistory("1");
		assertEquals(0, dao.getHistory("1").size());
		// deleteAllHistory clears only the given type, so the type 2 row remains.
		assertEquals("A001", dao.getHistory("2").get(0).getHistorykey());
	}

	private static NewsListModel article(String id, String title) {
		NewsListModel m = new NewsListModel();
		m.setId(id);
		m.setTitle(title);
		m.setTime("2016-03-01");
		m.setUrl("http://x/" + id);
		return m;
	}

	@Test
	public void collectedArticlesKeepOrderAndAreStoredOnce() {
		ArticleDao dao = new ArticleDao(App.getApp());
		assertTrue(dao.addArticle(article("31", "第一篇")));
		assertTrue(dao.addArticle(article("7", "第二篇")));
		// A second add with the same id is refused.
		assertFalse(dao.addArticle(article("31", "第一篇")));

		List<NewsListModel> list = dao.getArticle();
		assertEquals(2, list.size());
		assertEquals("第二篇", list.get(1).getTitle());
		assertEquals("7", list.get(1).getId());
		assertEquals("http://x/7", list.get(1).getUrl());

		assertTrue(dao.deleteArticle(list.get(0)));
		// A new dao still sees the delete, so it was written to the database.
		assertEquals(1, new ArticleDao(App.getApp()).getArticle().size());
	}

	/** As the area pickers read it: code by name, the name from column 2 as GBK bytes. */
	private static String area(String sql) throws Exception {
		// Each call opens the area database through DBManager and closes it after reading.
		DBManager dbm = new DBManager(App.getApp());
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext()) {
			sb.append(cursor.getString(cursor.getColumnIndex("code"))).append(' ')
					.append(new String(cursor.getBlob(2), "gbk")).append(',');
		}
		cursor.close();
		dbm.closeDatabase();
		return sb.toString();
	}

	@Test
	public void areaDatabaseHoldsCitiesAndDistrictsOfBothProvinces() throws Exception {
		// contains is used because the province table holds more rows than this one.
		assertTrue(area("select * from province").contains("130000 河北省,"));
		assertTrue(area("select * from city where pcode='130000'").startsWith("130100 石家庄市,130200 唐山市,"));
		assertEquals("130102 长安区,130104 桥西区,130105 新华区,", area("select * from district where pcode='130100'"));
		assertTrue(area("select * from city where pcode='610000'").startsWith("610100 西安市,"));
		assertEquals("610302 渭滨区,", area("select * from district where pcode='610300'"));
		// An unknown parent code gives no rows, so the result is empty.
		assertEquals("", area("select * from district where pcode='999999'"));
	}
}
