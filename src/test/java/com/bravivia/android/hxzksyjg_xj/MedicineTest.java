/*
 * Robolectric tests that walk the medicine query screens end to end. The name form leads to a
 * result list, then a place list, then a detail screen; the code form or a scan leads to the code
 * detail screen. Each test builds an activity, types into fields and clicks views, then takes the
 * intent the activity tried to start with next() and opens it itself, since Robolectric only
 * records starts. Answers from the network are awaited with TestUtil.idleUntil on something
 * visible, such as a non-empty list or text. setUp runs TestUtil.server() and grants
 * READ_PHONE_STATE before every test.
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

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.HealthProductActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MedicineDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MedicinePlaceActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MedicineQueryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MedicineQueryResultActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.PIATSDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.WineProductActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.WineProductResultActivity_;
import com.google.zxing.CaptureActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

	/**
	 * Both codes have 20 characters, the upper bound the code form accepts (see
	 * typedCodeLengthBounds). The first drives the expired three-stage case and the second the
	 * valid one-stage case.
	 */
	private static final String STAGES_EXPIRED = "81000090009876543210"; // 复方丹参片, 已流向、已签收、已售出, 2015
	private static final String FLOW_VALID = "81000090007777888899"; // 维生素C片, 已流向, 2099

	@Before
	public void setUp() {
		TestUtil.server();
		// The grant is made on the shadow application before any activity is built, so every
		// screen in the test finds READ_PHONE_STATE already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** The medicine query as TracesFragment opens it (grid position 0). */
	private static Activity query() {
		// setup() runs create, start and resume, so the returned screen is visible and its views
		// accept clicks right away.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicineQueryActivity_.class);
		intent.putExtra("title", "药品查询");
		intent.putExtra("position", 0);
		return Robolectric.buildActivity(MedicineQueryActivity_.class, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// Returns and removes the earliest start the activity recorded, or null when none is left;
		// tests assert on that null to prove a click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The rows the list shows once the server answered: "name|content". */
	private static String rows(Activity a) throws Exception {
		// Because it waits for at least one row, this helper suits only non-empty lists; count()
		// and searchWithoutMatchShowsNoData cover the empty case.
		final AdapterView<?> list = a.findViewById(R.id.listview);
		TestUtil.idleUntil(() -> list.getAdapter().getCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView, so nothing is reused between rows.
			// The content cell may carry its own newline, as in
			// "阿莫西林胶囊|石药集团欧意药业有限公司\n国药准字H13023964\n".
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.item_name)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.item_content)).getText()).append('\n');
		}
		return sb.toString();
	}

	/** Taps a row; DateUtils lets a tap through only 500 ms after the last one. */
	private static Intent tap(Activity a, int position) throws Exception {
		// The extra 10 ms keeps the wait strictly past the 500 ms window. Sleeping before the tap
		// means even the first tap on a new screen waits.
		Thread.sleep(510);
		((AdapterView<?>) a.findViewById(R.id.listview)).performItemClick(null, position, position);
		return next(a);
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the screens see as being offline, so they fall back to
		// what they cached while online.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The PIATS detail for code, as the code form opens it. */
	private static Activity piats(String code) {
		// Builds a new query screen on each call, so the code form starts from its default state
		// of showing the name area.
		Activity q = query();
		click(q, R.id.cpm);
		type(q, R.id.piatsCode, code);
		click(q, R.id.searchBy2);
		return open(PIATSDetailsActivity_.class, next(q));
	}

	private static Intent scanned(String code) {
		// The scanner hands the code back under the "result" extra, which is what the query and
		// wine screens read from onActivityResult.
		return new Intent().putExtra("result", code);
	}

	/**
	 * Name search for "阿莫西林" gives two rows. Tapping row 0 lists two places, and tapping place 0
	 * opens the detail with pjid Y001 and qyid Q01. The phone icon then starts ACTION_CALL for the
	 * number shown in medicine_tel.
	 */
	@Test
	public void medicineByNameToPlacesToDetail() throws Exception {
		Activity q = query();
		type(q, R.id.ypmc, "阿莫西林");
		click(q, R.id.searchBy1);
		Activity result = open(MedicineQueryResultActivity_.class, next(q));
		assertEquals("阿莫西林胶囊|石药集团欧意药业有限公司\n国药准字H13023964\n"
				+ "阿莫西林克拉维酸钾片|华北制药股份有限公司\n国药准字H20030429\n", rows(result));
		assertFalse(shown(result, R.id.no_data));

		Activity places = open(MedicinePlaceActivity_.class, tap(result, 0));
		assertEquals("乐仁堂医药连锁长安店|石家庄市长安区中山东路126号\n神威大药房桥西店|石家庄市桥西区新华路58号\n", rows(places));

		Intent toDetail = tap(places, 0);
		assertEquals("Y001", toDetail.getStringExtra("pjid"));
		assertEquals("Q01", toDetail.getStringExtra("qyid"));
		Activity detail = open(MedicineDetailActivity_.class, toDetail);
		TestUtil.idleUntil(() -> text(detail, R.id.medicine_name).length() > 0);
		assertEquals("阿莫西林胶囊", text(detail, R.id.medicine_name));
		assertEquals("石药集团欧意药业有限公司", text(detail, R.id.factory_name));
		assertEquals("石家庄市", text(detail, R.id.medicine_city));
		assertEquals("石家庄市长安区中山东路126号", text(detail, R.id.address));
		assertEquals("处方药，凭医生处方购买。", text(detail, R.id.medicine_info));
		assertEquals("0311-86041234", text(detail, R.id.medicine_tel));
		assertTrue(shown(detail, R.id.phone_img));
		click(detail, R.id.phone_img);
		Intent call = next(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0311-86041234", call.getDataString());
	}

	/**
	 * Opens the detail directly with place Q02, which has no phone. The number field falls back to
	 * "暂无" and the call icon is hidden.
	 */
	@Test
	public void placeWithoutPhoneHidesTheCallIcon() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicineDetailActivity_.class)
				.putExtra("pjid", "Y001").putExtra("qyid", "Q02");
		Activity detail = open(MedicineDetailActivity_.class, intent);
		TestUtil.idleUntil(() -> text(detail, R.id.medicine_tel).length() > 0);
		assertEquals("暂无", text(detail, R.id.medicine_tel));
		assertFalse(shown(detail, R.id.phone_img));
	}

	/**
	 * The cpm switch swaps area1 for area2. The expired code then shows the bad mark instead of
	 * the good one, and one icon for each of its three stages, with no "none" icon.
	 */
	@Test
	public void medicineByCodeShowsThePiatsDetail() throws Exception {
		Activity q = query();
		assertFalse(shown(q, R.id.area2));
		click(q, R.id.cpm);
		assertTrue(shown(q, R.id.area2));
		assertFalse(shown(q, R.id.area1));

		Activity d = piats(STAGES_EXPIRED);
		TestUtil.idleUntil(() -> text(d, R.id.med_name).length() > 0);
		assertEquals("复方丹参片", text(d, R.id.med_title_name));
		assertEquals("神威药业集团有限公司", text(d, R.id.med_factory));
		assertEquals("国药准字Z13020971", text(d, R.id.med_number));
		assertEquals("130301", text(d, R.id.med_count));
		assertEquals("2013-03-01", text(d, R.id.med_date));
		assertEquals("2015-02-28", text(d, R.id.med_safe_date));
		assertEquals("0.32g*60片", text(d, R.id.med_standard));
		assertEquals("中成药", text(d, R.id.med_type));
		assertEquals("已流向、已签收、已售出", text(d, R.id.med_state));
		assertEquals("神威药业集团有限公司→老百姓大药房唐山店", text(d, R.id.med_flow));
		assertTrue(shown(d, R.id.med_bad));
		assertFalse(shown(d, R.id.med_good));
		assertTrue(shown(d, R.id.icon_flow) && shown(d, R.id.icon_receive) && shown(d, R.id.icon_sale));
		assertFalse(shown(d, R.id.icon_no));

		// Only checks that the help text names 12331; its wording is not pinned down.
		click(d, R.id.top_help);
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertTrue(shadowOf(help).getMessage().toString().contains("12331"));
	}

	@Test
	public void validCodeWithOneStageShowsOnlyThatStage() throws Exception {
		Activity d = piats(FLOW_VALID);
		TestUtil.idleUntil(() -> text(d, R.id.med_name).length() > 0);
		assertTrue(shown(d, R.id.med_good));
		assertFalse(shown(d, R.id.med_bad));
		assertTrue(shown(d, R.id.icon_flow));
		assertFalse(shown(d, R.id.icon_no) || shown(d, R.id.icon_receive) || shown(d, R.id.icon_sale));
	}

	/**
	 * A cancelled scan starts nothing. A 15-character scan is rejected with the same toast as
	 * typed input, and a valid scan is copied into piatsCode before the detail opens.
	 */
	@Test
	public void scannedCodeOpensThePiatsDetail() throws Exception {
		Activity q = query();
		click(q, R.id.barcode);
		Intent scan = next(q);
		assertEquals(CaptureActivity_.class.getName(), scan.getComponent().getClassName());
		assertEquals("药品监管码", scan.getStringExtra("title"));

		shadowOf(q).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertNull(next(q));
		shadowOf(q).receiveResult(scan, Activity.RESULT_OK, scanned("810000900012345"));
		assertEquals("监管码输入错误", ShadowToast.getTextOfLatestToast());
		assertNull(next(q));

		shadowOf(q).receiveResult(scan, Activity.RESULT_OK, scanned(FLOW_VALID));
		assertEquals(FLOW_VALID, text(q, R.id.piatsCode));
		Activity d = open(PIATSDetailsActivity_.class, next(q));
		TestUtil.idleUntil(() -> text(d, R.id.med_name).length() > 0);
		assertEquals("维生素C片", text(d, R.id.med_name));
	}

	/**
	 * Traced lengths: 15 and 21 characters are rejected with a toast and no start; 16 and 20
	 * characters open PIATSDetailsActivity_ with the code passed unchanged as "piatsCode".
	 */
	@Test
	public void typedCodeLengthBounds() {
		Activity q = query();
		click(q, R.id.cpm);
		for (String code : new String[] { "810000900012345", "810000900012345678901" }) {
			type(q, R.id.piatsCode, code);
			click(q, R.id.searchBy2);
			assertEquals(code, "监管码输入错误", ShadowToast.getTextOfLatestToast());
			assertNull(next(q));
		}
		for (String code : new String[] { "8100009000555666", "81000090001234567890" }) {
			type(q, R.id.piatsCode, code);
			click(q, R.id.searchBy2);
			Intent intent = next(q);
			assertEquals(PIATSDetailsActivity_.class.getName(), intent.getComponent().getClassName());
			assertEquals(code, intent.getStringExtra("piatsCode"));
		}
	}

	/**
	 * Both codes pass the length check, so the detail screen opens. It then finishes itself once
	 * the answer comes back: an unknown code and a non-digit code each get their own toast.
	 */
	@Test
	public void unknownCodeAndServerErrorCloseThePiatsDetail() throws Exception {
		Activity none = piats("8100009000000000");
		TestUtil.idleUntil(none::isFinishing);
		assertEquals("未查到此监管码相关数据", ShadowToast.getTextOfLatestToast());

		Activity error = piats("81000090ABCDEFGH");
		TestUtil.idleUntil(error::isFinishing);
		assertEquals("监管码数据传输异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks the name form of the query screen and of the health product screen, and the code form
	 * of the query screen and of the wine screen. Each blank submit shows a toast and starts
	 * nothing.
	 */
	@Test
	public void emptyFieldsShowTheirToasts() {
		Activity q = query();
		click(q, R.id.searchBy1);
		assertEquals("至少填一项条件", ShadowToast.getTextOfLatestToast());
		click(q, R.id.cpm);
		click(q, R.id.searchBy2);
		assertEquals("请输入条码信息", ShadowToast.getTextOfLatestToast());
		assertNull(next(q));

		Activity health = Robolectric.buildActivity(HealthProductActivity_.class).setup().get();
		click(health, R.id.searchBy1);
		assertEquals("至少填一项条件", ShadowToast.getTextOfLatestToast());
		assertNull(next(health));

		Activity wine = Robolectric.buildActivity(WineProductActivity_.class).setup().get();
		click(wine, R.id.searchBy2);
		assertEquals("请输入电子监管码", ShadowToast.getTextOfLatestToast());
		assertNull(next(wine));
	}

	@Test
	public void healthProductByFactoryListsMedicineResults() throws Exception {
		Activity health = Robolectric.buildActivity(HealthProductActivity_.class).setup().get();
		type(health, R.id.scqy, "神威");
		click(health, R.id.searchBy1);
		Intent intent = next(health);
		assertEquals("", intent.getStringExtra("pzwh"));
		Activity result = open(MedicineQueryResultActivity_.class, intent);
		assertEquals("复方丹参片|神威药业集团有限公司\n国药准字Z13020971\n", rows(result));
	}

	@Test
	public void wineCodeScannedShowsTheSiteResult() throws Exception {
		Activity wine = Robolectric.buildActivity(WineProductActivity_.class).setup().get();
		click(wine, R.id.barcode);
		Intent scan = next(wine);
		assertEquals(CaptureActivity_.class.getName(), scan.getComponent().getClassName());
		// The 16-digit code goes through the scan path only. The result text is checked for the
		// product name and the genuine mark together.
		shadowOf(wine).receiveResult(scan, Activity.RESULT_OK, scanned("6901234567890123"));
		Activity result = open(WineProductResultActivity_.class, next(wine));
		TestUtil.idleUntil(() -> text(result, R.id.wine_result).length() > 0);
		String shown = text(result, R.id.wine_result);
		assertTrue(shown, shown.contains("衡水老白干（古法20）") && shown.contains("正品"));
	}

	@Test
	public void offlineScreensShowTheirCachedResult() throws Exception {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), MedicineQueryResultActivity_.class)
				.putExtra("ypmc", "板蓝根").putExtra("scqy", "").putExtra("pzwh", "");
		Intent places = new Intent(RuntimeEnvironment.getApplication(), MedicinePlaceActivity_.class)
				.putExtra("id", "Y002");
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), MedicineDetailActivity_.class)
				.putExtra("pjid", "Y002").putExtra("qyid", "Q01");
		String searchRows = rows(open(MedicineQueryResultActivity_.class, search));
		String placeRows = rows(open(MedicinePlaceActivity_.class, places));
		Activity online = open(MedicineDetailActivity_.class, detail);
		TestUtil.idleUntil(() -> text(online, R.id.medicine_info).length() > 0);

		offline();
		assertEquals(searchRows, rows(open(MedicineQueryResultActivity_.class, search)));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_network),
				ShadowToast.getTextOfLatestToast());
		assertEquals(placeRows, rows(open(MedicinePlaceActivity_.class, places)));
		Activity cached = open(MedicineDetailActivity_.class, detail);
		assertEquals("非处方药，按说明书使用。", text(cached, R.id.medicine_info));
		assertEquals("板蓝根颗粒", text(cached, R.id.medicine_name));
		// another medicine's cache is not shown for it
		assertEquals(0, count(open(MedicineQueryResultActivity_.class, search.putExtra("ypmc", "复方"))));
		assertEquals(0, count(open(MedicinePlaceActivity_.class, places.putExtra("id", "Y003"))));
		assertEquals("", text(open(MedicineDetailActivity_.class, detail.putExtra("pjid", "Y003")), R.id.medicine_name));
	}

	/**
	 * Reads the count at once without waiting, for lists where zero rows is the expected answer
	 * and rows() would wait for nothing.
	 */
	private static int count(Activity a) {
		return ((AdapterView<?>) a.findViewById(R.id.listview)).getAdapter().getCount();
	}

	@Test
	public void searchWithoutMatchShowsNoData() throws Exception {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), MedicineQueryResultActivity_.class)
				.putExtra("ypmc", "不存在的药").putExtra("scqy", "").putExtra("pzwh", "");
		Activity result = open(MedicineQueryResultActivity_.class, search);
		TestUtil.idleUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(result, R.id.no_data));
		assertEquals(0, ((AdapterView<?>) result.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
