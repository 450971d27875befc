/*
 * Robolectric tests for the progress query and its two history views, the data search list with
 * paging and history, and the column editor of the data search fragment. Helpers build intents
 * from key/value pairs, read list rows as text joined with spaces, tap rows, fire the keyboard
 * search action and confirm dialogs. Results are checked both on screen and in the database
 * through DbUtils. Started activities are only recorded, so runQuery opens the progress list
 * itself and feeds its result back to the details screen. Background loads are awaited with
 * TestUtil.idleUntil or settled.
 */
package com.bravivia.android.hxzksyjg_xj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.BaseActivity;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressHistoryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressHistoryDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressListActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SearchDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SearchEditColumnActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SearchHistoryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SerachListActivity;
import com.bravivia.android.hxzksyjg_xj.activity.SerachListActivity_;
import com.bravivia.android.hxzksyjg_xj.db.entities.ProgressHistoryEntity;
import com.bravivia.android.hxzksyjg_xj.db.entities.SearchHistoryEntity;
import com.bravivia.android.hxzksyjg_xj.fragment.DataSearchFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.DataSearchFragment_;
import com.lidroid.xutils.DbUtils;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgressDataTest {

	@Before
	public void server() {
		// TestUtil.server() runs before every test, ahead of any activity that loads data.
		TestUtil.server();
	}

	/**
	 * Takes alternating keys and values. An Integer value becomes an int extra and any other value
	 * is cast to String, so "hint", 1111 is an int while "id", "43" is a string. An odd count or
	 * another value type makes it throw.
	 */
	private static Intent intent(Class<?> c, Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) {
				b.putInt((String) kv[i], (Integer) kv[i + 1]);
			} else {
				b.putString((String) kv[i], (String) kv[i + 1]);
			}
		}
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtras(b);
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Also checks the target class of the start. If nothing was started, the null intent makes
	 * getComponent throw.
	 */
	private static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Joins the texts of a row's TextViews depth-first with single spaces, so a name cell and a
	 * value cell read "产品名称 阿莫西林克拉维酸钾片". A view that is neither a TextView nor a ViewGroup makes
	 * the cast throw.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			parts.add(text(((ViewGroup) v).getChildAt(i)));
		}
		return String.join(" ", parts);
	}

	private static List<String> rows(Activity a, int id) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(id);
		ListAdapter ad = (ListAdapter) lv.getAdapter();
		// Rows are read from the adapter under the animation wrapper, so getView yields the plain
		// row for the given position.
		if (ad instanceof AnimationAdapter) {
			ad = ((AnimationAdapter) ad).getDecoratedBaseAdapter();
		}
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++) {
			out.add(text(ad.getView(i, null, (ViewGroup) lv)));
		}
		return out;
	}

	private static void tap(Activity a, int id, int position) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(id);
		// Passes a freshly built row as the clicked view, for listeners that read their data from
		// the view rather than the position.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static void search(Activity a, int id, String key) {
		TextView edit = (TextView) a.findViewById(id);
		edit.setText(key);
		// Fires the keyboard's search action on the field, the same path a user takes instead of a
		// button.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * Handles both a platform AlertDialog and the app's own dialog with a dialog_confirm button.
	 * Idling the main looper afterwards lets work posted by the click finish before the test reads
	 * the result.
	 */
	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		if (d instanceof AlertDialog) {
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			d.findViewById(R.id.dialog_confirm).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static DbUtils db() {
		// Opens the database through DbUtils on the application context, so findAll reads the
		// records the screens saved.
		return DbUtils.create(RuntimeEnvironment.getApplication());
	}

	/** Runs the query ProgressDetailsActivity started and hands its result back. */
	private static Activity runQuery(Activity details) throws Exception {
		// Clearing toasts first lets the wait tell a fresh toast from an older one. The list
		// either shows rows or toasts, as "暂无数据" does for an unknown key.
		ShadowToast.reset();
		Intent started = next(details, ProgressListActivity_.class);
		Activity list = open(ProgressListActivity_.class, started);
		TestUtil.idleUntil(() -> rows(list, R.id.listview).size() > 0 || ShadowToast.shownToastCount() > 0);
		// Handing the list's result code and intent back as onActivityResult is how the details
		// screen learns a query finished; the result intent carries "size", 6 for CXHS1600012.
		shadowOf(details).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		return list;
	}

	/** Lets background work that should change nothing (or little) come back. */
	private static List<String> settled(Activity a, int id) throws Exception {
		// The 300 ms gives background threads time to post; the looper idle then runs what they
		// posted before the rows are read.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return rows(a, id);
	}

	/**
	 * The saved record takes its type from the "id" extra (43), not from "typeid". An empty key
	 * toasts and starts nothing. A scanned code runs the same query and lands at the top of the
	 * history list.
	 */
	@Test
	public void progressQueryFromHomeShowsRowsAndRecordsIt() throws Exception {
		Activity details = open(ProgressDetailsActivity_.class,
				intent(ProgressDetailsActivity_.class, "title", "药品注册进度", "id", "43", "hint", 1111, "typeid", "1"));
		assertEquals("药品注册进度", text(details.findViewById(R.id.title)));
		assertEquals("请输入受理号或核对码", ((TextView) details.findViewById(R.id.search1)).getHint().toString());

		search(details, R.id.search1, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(details).getNextStartedActivity());

		search(details, R.id.search1, "CXHS1600012");
		Activity list = runQuery(details);
		assertTrue(rows(list, R.id.listview).contains("产品名称 阿莫西林克拉维酸钾片"));
		assertEquals(6, shadowOf(list).getResultIntent().getIntExtra("size", -1));
		ProgressHistoryEntity record = db().findAll(ProgressHistoryEntity.class).get(0);
		assertEquals("阿莫西林克拉维酸钾片 CXHS1600012 43",
				record.getName() + " " + record.getAccepted() + " " + record.getTypeId());
		tap(list, R.id.listview, 2);
		assertEquals("阿莫西林克拉维酸钾片", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));

		assertEquals(Arrays.asList("CXHS1600012"), settled(details, R.id.history_listview));
		tap(details, R.id.history_listview, 0);
		assertEquals("CXHS1600012", next(details, ProgressListActivity_.class).getStringExtra("searchKey"));

		details.findViewById(R.id.scan_qrcode).performClick();
		Intent scan = next(details, com.google.zxing.CaptureActivity_.class);
		shadowOf(details).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "CYHB1500345"));
		runQuery(details);
		assertEquals(Arrays.asList("CYHB1500345", "CXHS1600012"), settled(details, R.id.history_listview));
	}

	/**
	 * Searches four keys, one of them twice, and an unknown key that toasts and finishes the list.
	 * Sleeping 5 ms between searches keeps the save times apart. The unknown key leaves no record,
	 * and two records remain in the order asserted.
	 */
	@Test
	public void typedHistoryIsKeptOncePerKeyAndTypeThenDeletedAndCleared() throws Exception {
		Activity details = open(ProgressDetailsActivity_.class,
				intent(ProgressDetailsActivity_.class, "title", "药品注册进度", "id", "43", "typeid", "1"));
		for (String key : new String[] { "CXHS1600012", "CYHB1500345", "CXHS1600012", "NOSUCH1" }) {
			search(details, R.id.search1, key);
			Activity list = runQuery(details);
			if (key.startsWith("NO")) {
				assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
				assertTrue(list.isFinishing());
			}
			Thread.sleep(5);
		}
		// the query screen keeps one record per key, saved again when searched again
		List<ProgressHistoryEntity> records = db().findAll(ProgressHistoryEntity.class);
		assertEquals("CYHB1500345 CXHS1600012", records.get(0).getAccepted() + " " + records.get(1).getAccepted());
		assertEquals(2, records.size());
		assertEquals(Arrays.asList("CYHB1500345", "CXHS1600012"), settled(details, R.id.history_listview));

		// another type keeps its own list
		Activity other = open(ProgressDetailsActivity_.class,
				intent(ProgressDetailsActivity_.class, "title", "器械", "id", "44", "typeid", "2"));
		// History is split by type, so the screen with id 44 starts empty and hides clear_all.
		assertEquals(0, settled(other, R.id.history_listview).size());
		assertEquals(View.GONE, other.findViewById(R.id.clear_all).getVisibility());

		AdapterView<?> lv = (AdapterView<?>) details.findViewById(R.id.history_listview);
		// Long-pressing row 0 and confirming deletes CYHB1500345, leaving only CXHS1600012.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		confirm();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("CXHS1600012"), rows(details, R.id.history_listview));

		details.findViewById(R.id.clear_all).performClick();
		assertEquals(0, rows(details, R.id.history_listview).size());
		// A new screen for the same type is still empty, so clear_all removes the stored records,
		// not just the rows shown.
		Activity again = open(ProgressDetailsActivity_.class,
				intent(ProgressDetailsActivity_.class, "title", "药品注册进度", "id", "43", "typeid", "1"));
		assertEquals(0, settled(again, R.id.history_listview).size());
	}

	/**
	 * A record saved by a device query shows in the global history with its name and number.
	 * Tapping it queries again in ProgressHistoryDetailsActivity_. Clearing after confirmation
	 * empties the list, the table and shows no_data.
	 */
	@Test
	public void progressHistoryListsRecordsReQueriesAndClears() throws Exception {
		Activity details = open(ProgressDetailsActivity_.class,
				intent(ProgressDetailsActivity_.class, "title", "器械", "id", "44", "typeid", "2"));
		search(details, R.id.search1, "准20152150012");
		runQuery(details);

		Activity history = open(ProgressHistoryActivity_.class, null);
		TestUtil.idleUntil(() -> rows(history, R.id.historylistview).size() == 1);
		assertTrue(rows(history, R.id.historylistview).get(0).startsWith("一次性使用无菌注射器 受理号：准20152150012"));
		assertEquals(View.VISIBLE, history.findViewById(R.id.clear_history).getVisibility());

		tap(history, R.id.historylistview, 0);
		Intent started = next(history, ProgressHistoryDetailsActivity_.class);
		Activity again = open(ProgressHistoryDetailsActivity_.class, started);
		TestUtil.idleUntil(() -> rows(again, R.id.listview).size() > 0);
		assertTrue(rows(again, R.id.listview).contains("审批状态 已批准"));

		history.findViewById(R.id.clear_history).performClick();
		confirm();
		assertEquals(0, rows(history, R.id.historylistview).size());
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_data).getVisibility());
		assertEquals(0, db().findAll(ProgressHistoryEntity.class).size());
	}

	private static SerachListActivity dataSearch() {
		// typeid 25 and tipId 8 go in as int extras, which the search screen needs; see the int
		// reads in the column test.
		return open(SerachListActivity_.class,
				intent(SerachListActivity_.class, "typename", "国产药品", "typeid", 25, "tipId", 8));
	}

	/**
	 * Taps rows 0, 1 and 0 again. The first start in the queue is from row 0 (D1), and the
	 * repeated item leaves two history records, not three.
	 */
	@Test
	public void dataSearchPagesRecordsHistoryAndOpensDetail() throws Exception {
		SerachListActivity a = dataSearch();
		assertEquals("国产药品", text(a.findViewById(R.id.title)));
		assertEquals(a.getString(R.string.gcyp_tips), text(a.findViewById(R.id.tip_content)));
		search(a, R.id.search_edit, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		// 16 hits: 2 pages, then no further request
		search(a, R.id.search_edit, "有限公司");
		TestUtil.idleUntil(() -> rows(a, R.id.searchlistview).size() >= 15);
		assertEquals(View.GONE, a.findViewById(R.id.tip_content).getVisibility());
		// onClick(null) asks for the next page. 16 hits need two 15-row pages, and a third call
		// makes no request: no rows are added and no toast shows.
		a.onClick(null);
		TestUtil.idleUntil(() -> rows(a, R.id.searchlistview).size() == 16);
		ShadowToast.reset();
		a.onClick(null);
		assertEquals(16, settled(a, R.id.searchlistview).size());
		assertEquals(0, ShadowToast.shownToastCount());

		for (int p : new int[] { 0, 1, 0 }) {
			tap(a, R.id.searchlistview, p);
			Thread.sleep(5);
		}
		Intent detail = next(a, SearchDetailActivity_.class);
		assertEquals("D1 25 阿莫西林胶囊", detail.getStringExtra("itemid") + " " + detail.getStringExtra("tableid")
				+ " " + detail.getStringExtra("content"));
		assertEquals(2, db().findAll(SearchHistoryEntity.class).size());
		assertEquals("国产药品", db().findAll(SearchHistoryEntity.class).get(0).getTypeName());

		Activity d = open(SearchDetailActivity_.class, detail);
		TestUtil.idleUntil(() -> rows(d, R.id.listview).size() == 4);
		assertEquals("阿莫西林胶囊", text(d.findViewById(R.id.title)));
		assertEquals("生产单位 石药集团欧意药业有限公司", rows(d, R.id.listview).get(3));
		tap(d, R.id.listview, 3);
		assertEquals("石药集团欧意药业有限公司", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));

		// the search history: newest first, tap opens the detail, clear after confirming
		Activity h = open(SearchHistoryActivity_.class, null);
		TestUtil.idleUntil(() -> rows(h, R.id.historylistview).size() == 2);
		assertTrue(rows(h, R.id.historylistview).get(0).startsWith("阿莫西林胶囊 "));
		assertTrue(rows(h, R.id.historylistview).get(1).startsWith("阿莫西林克拉维酸钾片 "));
		tap(h, R.id.historylistview, 1);
		assertEquals("D2", next(h, SearchDetailActivity_.class).getStringExtra("itemid"));
		h.findViewById(R.id.clear_history).performClick();
		confirm();
		assertEquals(0, rows(h, R.id.historylistview).size());
		assertEquals(0, db().findAll(SearchHistoryEntity.class).size());
	}

	/**
	 * One hit, and exactly 15 hits, each fit on a single page, so onClick(null) loads nothing. The
	 * toast reset before it covers both checks.
	 */
	@Test
	public void oneResultPageAsksForNoMore() throws Exception {
		SerachListActivity a = dataSearch();
		search(a, R.id.search_edit, "板蓝根");
		TestUtil.idleUntil(() -> rows(a, R.id.searchlistview).size() == 1);
		ShadowToast.reset();
		a.onClick(null);
		assertEquals(1, settled(a, R.id.searchlistview).size());
		assertEquals(0, ShadowToast.shownToastCount());
		// a new search starts again at page 1; 15 hits are one page
		search(a, R.id.search_edit, "国药准字");
		TestUtil.idleUntil(() -> rows(a, R.id.searchlistview).size() == 15);
		a.onClick(null);
		assertEquals(15, settled(a, R.id.searchlistview).size());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private static List<String> columns(Activity host) {
		return rows(host, R.id.data_search_list);
	}

	/**
	 * Adds the fragment to a bare BaseActivity. By default it shows SC after the food header and
	 * hides some columns. Closing the editor unchanged writes no "columns" preference. After the
	 * three taps and updateList the list shows QS in place of SC, and no drug entries.
	 */
	@Test
	public void columnEditFlipsSectionsToMinorityAndSavesOnlyAfterAChange() throws Exception {
		Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		DataSearchFragment fragment = new DataSearchFragment_();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "mDataSearchFragment").commit();
		host.getFragmentManager().executePendingTransactions();
		List<String> shown = columns(host);
		assertEquals(Arrays.asList("食品", "食品生产许可证获证企业（SC）"), shown.subList(0, 2));
		assertTrue(shown.contains("国产药品") && shown.contains("网上药店") && !shown.contains("互联网药品信息服务") && !shown.contains("进口化妆品"));
		tap(host, R.id.data_search_list, shown.indexOf("国产药品"));
		Intent search = next(host, SerachListActivity_.class);
		assertEquals("国产药品 25 8", search.getStringExtra("typename") + " " + search.getIntExtra("typeid", 0)
				+ " " + search.getIntExtra("tipId", -1));

		Context c = RuntimeEnvironment.getApplication();
		Activity edit = open(SearchEditColumnActivity_.class, null);
		TestUtil.idleUntil(() -> rows(edit, R.id.dataSearchEditItem).size() == 22);
		edit.finish();
		assertFalse(c.getSharedPreferences("datasearch", 0).contains("columns"));

		Activity edit2 = open(SearchEditColumnActivity_.class, null);
		TestUtil.idleUntil(() -> rows(edit2, R.id.dataSearchEditItem).size() == 22);
		// Tapping a section header flips all its items to whichever state is in the minority, and
		// a tie shows them all; tapping an item flips only that item.
		tap(edit2, R.id.dataSearchEditItem, 10); // 药品: 3 shown, 2 hidden -> all hidden
		tap(edit2, R.id.dataSearchEditItem, 5); // 保健食品: 2 and 2 -> all shown
		tap(edit2, R.id.dataSearchEditItem, 1); // one item: SC hidden
		List<String> rows = rows(edit2, R.id.dataSearchEditItem);
		assertEquals("国产药品（隐藏）", rows.get(11));
		assertEquals("保健食品抽检（合格）（显示）", rows.get(6));
		assertEquals("食品生产许可证获证企业（SC）（隐藏）", rows.get(1));
		edit2.finish();
		assertTrue(c.getSharedPreferences("datasearch", 0).contains("columns"));

		((DataSearchFragment) host.getFragmentManager().findFragmentByTag("mDataSearchFragment")).updateList();
		shown = columns(host);
		assertEquals(Arrays.asList("食品", "食品生产许可证获证企业（QS）"), shown.subList(0, 2));
		assertTrue(shown.contains("保健食品抽检（合格）") && !shown.contains("药品") && !shown.contains("国产药品"));
	}
}
