/*
 * Drives the enterprise-lookup and milk-product screens end to end under Robolectric. Each flow
 * starts from a tapped grid item in the traces fragment, and each started intent is then opened as
 * the next activity, so data moves between screens only through intent extras. The helpers cover
 * the shared steps: taking the next started intent, waiting until an adapter fills, tapping rows
 * past a click throttle, and reading or picking names in the area dialog through DialogUtil's
 * static list view. The offline, evaluation-count and stored-evaluation checks also depend on
 * state that earlier screens leave on the device, such as the cache and the xUtils database.
 */
package com.bravivia.android.hxzksyjg_xj;

import static com.bravivia.android.hxzksyjg_xj.TestUtil.open;
import static com.bravivia.android.hxzksyjg_xj.TestUtil.text;
import static com.bravivia.android.hxzksyjg_xj.TestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.BaseActivity;
import com.bravivia.android.hxzksyjg_xj.activity.EnterpriseDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.EnterpriseListActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.EnterpriseSearchActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MilkProductDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MilkProductQueryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MilkProductResultActivity_;
import com.bravivia.android.hxzksyjg_xj.domain.model.CityBean;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkDetailModel;
import com.bravivia.android.hxzksyjg_xj.fragment.TracesFragment_;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;
import com.bravivia.android.hxzksyjg_xj.widget.calendar.CalendarView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseMilkTest {

	/**
	 * Package prefix of the activity classes, used to compare a started intent's component class
	 * name with activities this test does not import.
	 */
	private static final String PKG = "com.bravivia.android.hxzksyjg_xj.activity.";

	@Before
	public void setUp() {
		// A later test appends "/down" to this call's result and sets it as HttpUtil.SERVER, so
		// the call returns the server's base address; calling it here makes every test run against
		// that server.
		TestUtil.server();
	}

	/** The traces tab's grid item at position, tapped; the intent it starts. */
	private Intent fromTraces(int position) {
		// BaseActivity only hosts the traces fragment so its grid can be clicked outside the main
		// screen.
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// commitNow adds the fragment synchronously, so its grid view exists for the lookup that
		// follows.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, TracesFragment_.builder().build())
				.commitNow();
		AdapterView<?> grid = host.findViewById(R.id.gridview_traces);
		// The position doubles as the row id; position 1 gives the intent used to open the
		// enterprise search, and position 2 the one for the milk query.
		grid.performItemClick(null, position, position);
		return shadowOf(host).getNextStartedActivity();
	}

	private static Intent next(Activity a) {
		// getNextStartedActivity consumes the intent, so a second call with no new start returns
		// null; the pickers test relies on that to prove nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static AdapterView<?> rows(Activity a, int id) throws Exception {
		final AdapterView<?> list = a.findViewById(id);
		// Adapters fill asynchronously from the server, so this polls through TestUtil.idleUntil
		// until at least one row exists; a list expected to stay empty must be read directly
		// instead.
		TestUtil.idleUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Taps a row; DateUtils lets a row through only 500 ms after the last one. */
	private static void tap(AdapterView<?> list, int position) throws Exception {
		// Sleeping 510 ms leaves a 10 ms margin over that window, so this tap is not dropped as
		// too soon after an earlier one.
		Thread.sleep(510);
		list.performItemClick(null, position, position);
	}

	/** The names the area dialog lists after tapping button. */
	private static List<String> dialog(Activity a, int button) {
		// The static DialogUtil.mListView is read right after the click, so it must refer to the
		// list of the dialog this click opened; every item is cast to CityBean.
		a.findViewById(button).performClick();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < DialogUtil.mListView.getAdapter().getCount(); i++) {
			names.add(((CityBean) DialogUtil.mListView.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static void pick(Activity a, int button, String name) {
		// Reopens the dialog to find the name's index; the name is the assertion message, so a
		// missing entry reports itself, and the index is passed as both position and id.
		int i = dialog(a, button).indexOf(name);
		assertTrue(name, i >= 0);
		DialogUtil.mListView.performItemClick(null, i, i);
	}

	@Test
	public void enterpriseQueryFromTracesToEvaluation() throws Exception {
		Intent intent = fromTraces(1);
		assertEquals("企业信息查询", intent.getStringExtra("title"));
		Activity search = open(EnterpriseSearchActivity_.class, intent);
		assertEquals("企业查询", text(search, R.id.title));
		// The district button works only after a city is chosen (the pickers test shows the
		// district row hidden until then), so the city is picked first.
		pick(search, R.id.choose_city2, "石家庄市");
		pick(search, R.id.choose_city3, "长安区");
		type(search, R.id.article_search_query, "超市");
		search.findViewById(R.id.searchBy1).performClick();

		Activity list = open(EnterpriseListActivity_.class, next(search));
		AdapterView<?> rows = rows(list, R.id.listview);
		// City, district and keyword together narrow the server data to exactly one enterprise.
		assertEquals(1, rows.getAdapter().getCount());
		tap(rows, 0);

		Activity detail = open(EnterpriseDetailActivity_.class, next(list));
		assertEquals("北国超市长安店", text(detail, R.id.item_title));
		assertEquals(detail.getString(R.string.market_tip1), text(detail, R.id.tips1));

		// External storage is reported as mounted before the photo click. The camera result
		// carries a 40x30 bitmap under "data", and the photo list grows to one entry.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		detail.findViewById(R.id.take_photo_layout).performClick();
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.photo_list)).getAdapter().getCount());

		detail.findViewById(R.id.call_layout).performClick();
		// The call layout starts an intent whose data is a tel: URI for a fixed number.
		assertEquals("tel:12331", next(detail).getDataString());
		detail.findViewById(R.id.complain_report).performClick();
		assertEquals(PKG + "ReportActivity_", next(detail).getComponent().getClassName());

		((RadioButton) detail.findViewById(R.id.rb3)).setChecked(true);
		// Radio button rb3 is stored as radiobtnstate 3, as the database check below shows.
		type(detail, R.id.edit_tel, "13800000000");
		type(detail, R.id.edit_evaluate, "干净整洁");
		detail.findViewById(R.id.submit).performClick();
		assertEquals("提交成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
		// A valid submit shows the thanks toast and finishes the detail screen.
		assertTrue(detail.isFinishing());
		// Flag 0 is OPEN_READWRITE. The table name is the model's full class name with dots turned
		// into underscores. The joined row reads name, radio state and phone, for example the
		// enterprise name, then 3, then the typed number.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(detail.getDatabasePath("xUtils.db").getPath(), null, 0);
		Cursor c = db.rawQuery("select name, radiobtnstate, tel from com_bravivia_android_hxzksyjg_xj_domain_model_EvaluateModel", null);
		assertTrue(c.moveToFirst());
		assertEquals("北国超市长安店 3 13800000000", c.getString(0) + " " + c.getInt(1) + " " + c.getString(2));
		c.close();
	}

	@Test
	public void pickersListCitiesThenTheirDistrictsAndBuildTheAreacode() {
		Activity search = Robolectric.buildActivity(EnterpriseSearchActivity_.class).setup().get();
		search.findViewById(R.id.searchBy1).performClick();
		// Searching with no city only shows the choose-a-city toast: nothing is started, and the
		// district row stays hidden.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		assertNull(next(search));
		assertEquals(View.GONE, search.findViewById(R.id.shiqu).getVisibility());

		// The dialog lists the cities in adapter order.
		assertEquals("[石家庄市, 唐山市, 秦皇岛市, 邯郸市]", dialog(search, R.id.choose_city2).toString());
		pick(search, R.id.choose_city2, "唐山市");
		assertEquals(View.VISIBLE, search.findViewById(R.id.shiqu).getVisibility());
		assertEquals("[路南区, 路北区]", dialog(search, R.id.choose_city3).toString());
		search.findViewById(R.id.searchBy1).performClick();
		// With only a city chosen, areacode is the four-digit city code, 1302; picking a district
		// extends it to six digits, 130203, as the next search shows.
		assertEquals("1302", next(search).getStringExtra("areacode"));

		pick(search, R.id.choose_city3, "路北区");
		search.findViewById(R.id.searchBy1).performClick();
		assertEquals("130203", next(search).getStringExtra("areacode"));
		// choosing another city resets the district
		pick(search, R.id.choose_city2, "石家庄市");
		// The district button shows its placeholder again, and the search falls back to the city
		// code 1301.
		assertEquals("--请选择县区--", text(search, R.id.choose_city3));
		search.findViewById(R.id.searchBy1).performClick();
		Intent i = next(search);
		assertEquals("1301", i.getStringExtra("areacode"));
		// After the reset, areaname is sent as an empty string rather than left out.
		assertEquals("", i.getStringExtra("areaname"));
	}

	@Test
	public void enterpriseListRefreshesAndFallsBackToItsCacheOffline() throws Exception {
		// Builds the list screen directly with the extras the search screen sends for a city with
		// no district.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseListActivity_.class)
				.putExtra("areacode", "1301").putExtra("areaname", "");
		EnterpriseListActivity_ list = Robolectric.buildActivity(EnterpriseListActivity_.class, intent).setup().get();
		AdapterView<?> rows = rows(list, R.id.listview);
		assertEquals(6, rows.getAdapter().getCount());
		// a pull replaces the list
		SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_container);
		// Setting the indicator by hand and then calling onRefresh stands in for a user pull; the
		// wait ends once the activity turns the indicator off.
		swipe.setRefreshing(true);
		list.onRefresh();
		TestUtil.idleUntil(() -> !swipe.isRefreshing());
		assertEquals(6, rows.getAdapter().getCount());
		// a failed pull stops the indicator too
		System.setProperty(HttpUtil.SERVER, TestUtil.server() + "/down");
		swipe.setRefreshing(true);
		list.onRefresh();
		TestUtil.idleUntil(() -> !swipe.isRefreshing());
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());

		// offline, each area shows only its own cache
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the app sees no connection, so a new list screen shows the
		// not-network toast and reads the six rows cached by the online loads for 1301.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(EnterpriseListActivity_.class, intent).setup().get();
		assertEquals(offline.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertEquals(6, rows(offline, R.id.listview).getAdapter().getCount());
		// The same intent, changed to areacode 6101, was never loaded online, so its cache gives
		// no rows; the adapter is read directly because rows() waits for at least one row.
		offline = Robolectric.buildActivity(EnterpriseListActivity_.class, intent.putExtra("areacode", "6101")).setup().get();
		assertEquals(0, ((AdapterView<?>) offline.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void evaluationChecksPhoneThenTextAndCountsEarlierOnes() {
		// A hand-built enterprise whose type is the hotel category; the detail screen then shows
		// the dinner tips rather than the market tips seen in the first test.
		EnterpriseModel hotel = new EnterpriseModel();
		hotel.setQym("银都大酒店");
		hotel.setQylx("酒店");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity_.class)
				.putExtra("enterpriseModel", hotel);
		Activity detail = Robolectric.buildActivity(EnterpriseDetailActivity_.class, intent).setup().get();
		assertEquals(detail.getString(R.string.dinner_tip1), text(detail, R.id.tips1));
		// No evaluation is stored yet for this name, so the first-evaluator text is shown.
		assertEquals("恭喜，您是首位评价该医院的", text(detail, R.id.text_evaluate));
		// Each click on open_close_layout toggles the second tip: the first shows it and switches
		// the label, the second hides it again.
		detail.findViewById(R.id.open_close_layout).performClick();
		assertEquals("收起", text(detail, R.id.open_close));
		assertEquals(detail.getString(R.string.dinner_tip2), text(detail, R.id.tips2));
		detail.findViewById(R.id.open_close_layout).performClick();
		assertEquals("更多", text(detail, R.id.open_close));
		assertEquals(View.GONE, detail.findViewById(R.id.tips2).getVisibility());

		type(detail, R.id.edit_evaluate, "很好");
		detail.findViewById(R.id.submit).performClick();
		// The phone is checked before the text: text without a phone gives the phone prompt, and a
		// phone with empty text gives the evaluation prompt; in both cases the screen stays open.
		assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.edit_tel, "12345");
		type(detail, R.id.edit_evaluate, "");
		detail.findViewById(R.id.submit).performClick();
		assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());

		// Each pass stores a valid evaluation and then builds a new detail screen for the same
		// enterprise; after two stored evaluations the text names this as the third, so the count
		// is the earlier evaluations plus one.
		for (int n = 0; n < 2; n++) {
			type(detail, R.id.edit_tel, "12345");
			type(detail, R.id.edit_evaluate, "很好");
			detail.findViewById(R.id.submit).performClick();
			detail = Robolectric.buildActivity(EnterpriseDetailActivity_.class, intent).setup().get();
		}
		assertEquals("您是第3评价该店的", text(detail, R.id.text_evaluate));
	}

	@Test
	public void milkQueryFromTracesByNameByCodeAndByScan() throws Exception {
		Activity query = open(MilkProductQueryActivity_.class, fromTraces(2));
		type(query, R.id.milk_name, "纯牛奶");
		query.findViewById(R.id.searchBy1).performClick();
		Intent i = next(query);
		// With no production date chosen, param_date is an empty string; the name alone returns
		// two products.
		assertEquals("", i.getStringExtra("param_date"));
		Activity result = open(MilkProductResultActivity_.class, i);
		AdapterView<?> rows = rows(result, R.id.listview);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 carries detailId R003; detail() then opens the details screen and reads its rows.
		tap(rows, 1);
		i = next(result);
		assertEquals("R003", i.getStringExtra("detailId"));
		assertEquals("三元纯牛奶", detail(i).get(0).getContent());

		// The dzjgm tab switches the form to code entry, and searchBy2 sends the typed code
		// straight to the details screen.
		query.findViewById(R.id.dzjgm).performClick();
		type(query, R.id.piatsCode, "1301160403002");
		query.findViewById(R.id.searchBy2).performClick();
		assertEquals("君乐宝酸牛奶", detail(next(query)).get(0).getContent());

		query.findViewById(R.id.barcode).performClick();
		// The barcode button starts the scanner for a result; a returned result of 0000 makes the
		// query start the details screen, which shows the not-found toast and the no_data view.
		Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.CaptureActivity_", scan.getComponent().getClassName());
		shadowOf(query).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "0000"));
		Activity none = open(MilkProductDetailsActivity_.class, next(query));
		TestUtil.idleUntil(() -> "未找到相关产品信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_data).getVisibility());
	}

	/**
	 * Opens the details screen, waits for its rows and copies them in adapter order; it also
	 * asserts that the first row is the product-name field for every caller.
	 */
	private static List<MilkDetailModel> detail(Intent intent) throws Exception {
		AdapterView<?> rows = rows(open(MilkProductDetailsActivity_.class, intent), R.id.milkdetails_listview);
		List<MilkDetailModel> models = new ArrayList<MilkDetailModel>();
		for (int n = 0; n < rows.getAdapter().getCount(); n++) {
			models.add((MilkDetailModel) rows.getAdapter().getItem(n));
		}
		assertEquals("产品名称", models.get(0).getName());
		return models;
	}

	@Test
	public void milkFormNeedsOneFieldAndItsTabsSwitchAreas() throws Exception {
		Activity query = Robolectric.buildActivity(MilkProductQueryActivity_.class).setup().get();
		query.findViewById(R.id.searchBy1).performClick();
		// An empty form shows the at-least-one-field toast; the code tab hides area1, and an empty
		// code shows the barcode prompt without starting anything.
		assertEquals("请至少输入一项", ShadowToast.getTextOfLatestToast());
		query.findViewById(R.id.dzjgm).performClick();
		assertEquals(View.GONE, query.findViewById(R.id.area1).getVisibility());
		query.findViewById(R.id.searchBy2).performClick();
		assertEquals("请输入条码信息", ShadowToast.getTextOfLatestToast());
		assertNull(next(query));

		((RadioButton) query.findViewById(R.id.milkbar_tips)).setChecked(true);
		// The tips tab shows the tip text and hides area2; the check tab brings area2 back and
		// keeps area1 hidden.
		assertEquals(View.VISIBLE, query.findViewById(R.id.tip_content).getVisibility());
		assertEquals(View.GONE, query.findViewById(R.id.area2).getVisibility());
		((RadioButton) query.findViewById(R.id.milkbar_check)).setChecked(true);
		assertEquals(View.VISIBLE, query.findViewById(R.id.area2).getVisibility());
		assertEquals(View.GONE, query.findViewById(R.id.area1).getVisibility());

		((RadioButton) query.findViewById(R.id.milkbar_find)).setChecked(true);
		// The find tab starts the public review screen with market set to the supermarket
		// category; the 100 ms looper advance lets the screen re-check the check tab, so the form
		// is showing again.
		Intent find = next(query);
		assertEquals(PKG + "GongZhongDianPingActivity_", find.getComponent().getClassName());
		assertEquals("超市", find.getStringExtra("market"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(((RadioButton) query.findViewById(R.id.milkbar_check)).isChecked());
		assertEquals(View.VISIBLE, query.findViewById(R.id.area2).getVisibility());

		// positions 3 to 6 ask for a barcode only
		query = Robolectric.buildActivity(MilkProductQueryActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), MilkProductQueryActivity_.class).putExtra("position", 3)).setup().get();
		// Built with a position extra of 3, the form opens directly on code entry, with area1
		// hidden and the barcode label shown.
		assertEquals(View.GONE, query.findViewById(R.id.area1).getVisibility());
		assertEquals("请输入条码信息", text(query, R.id.lable2));
	}

	@Test
	public void calendarWritesThePickedDayAsText() {
		Activity query = Robolectric.buildActivity(MilkProductQueryActivity_.class).setup().get();
		// scph1 opens a dialog holding the CalendarView; the expected date is computed the same
		// way: one month ahead, day 9, formatted as yyyy-MM-dd.
		query.findViewById(R.id.scph1).performClick();
		CalendarView calendar = (CalendarView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
		Calendar day = Calendar.getInstance();
		// Calendar.add moves into the next year in December, and day 9 exists in every month, so
		// the expected date holds on any run date.
		day.add(Calendar.MONTH, 1);
		day.set(Calendar.DAY_OF_MONTH, 9);
		// The next-month button moves the calendar forward one month; the day is then found by its
		// label text.
		dayView(calendar, "下月").performClick();
		dayView(calendar, "9").performClick();
		String expected = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(expected, text(query, R.id.scrq));
		// After the field is cleared, a tap on day 9 writes the same date again, so the dialog
		// keeps its month between taps; the search then sends that text as param_date.
		type(query, R.id.scrq, "");
		dayView(calendar, "9").performClick();
		assertEquals(expected, text(query, R.id.scrq));
		query.findViewById(R.id.searchBy1).performClick();
		assertEquals(expected, next(query).getStringExtra("param_date"));
	}

	/**
	 * Depth-first search, children in index order, for the first TextView whose text equals the
	 * given string; returns null when none matches.
	 */
	private static View dayView(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				View found = dayView(((ViewGroup) v).getChildAt(n), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
