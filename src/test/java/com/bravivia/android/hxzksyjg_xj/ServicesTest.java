/*
 * Exercises three screens under Robolectric: the nearby-places map with its category tabs, the
 * complaint form with its linked area pickers and field checks, and the video search list with
 * paging and area search. Tests drive each screen by clicking views and items of the shared
 * DialogUtil list. They then wait with TestUtil.idleUntil until background work reaches the main
 * thread, and only after that read view texts or started intents. The location property is set
 * once before any test, so every map screen gets the same fix, and the distances and order of
 * places are fixed. The helpers at the end walk the view tree to collect visible texts or find a
 * view by its exact text.
 */
package com.bravivia.android.hxzksyjg_xj;

import static com.bravivia.android.hxzksyjg_xj.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.EnterpriseDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.EnterpriseListActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.GongZhongDianPingActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ReportActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.VideoSearchListActivity_;
import com.bravivia.android.hxzksyjg_xj.domain.model.CityBean;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ReportModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@BeforeClass
	public static void location() {
		// LocationClient.start splits this value into at most three parts: latitude, longitude and
		// address. The map's "我的位置 38.04300, 114.51500" label and every expected distance depend
		// on these coordinates.
		System.setProperty("hxzksyjg.location", "38.0430,114.5150,河北省石家庄市长安区中山东路");
	}

	// ---- 公众点评 ----

	private Activity openMap(Intent intent) throws Exception {
		shadowOf(Looper.getMainLooper()).idle(); // App's location fix
		// setup() runs create, start, resume and visible, so the screen is laid out before the
		// test reads it.
		return Robolectric.buildActivity(GongZhongDianPingActivity_.class, intent).setup().get();
	}

	/**
	 * The map view's visible texts come back in tree order. The own-position label is first, then
	 * any open info window, then one "● " line per place marker.
	 */
	private List<String> map(Activity a) {
		return texts(a.findViewById(R.id.bmapView));
	}

	@Test
	public void mapListsNearbyPlacesAndOpensRatingOfTapped() throws Exception {
		final Activity a = openMap(null);
		// 餐饮 within 10 km, nearest first; 正定古城餐厅 is 12.5 km away
		TestUtil.idleUntil(() -> map(a).size() == 3);
		// This is an exact list match, so an extra marker or a wrong nearest-first order fails the
		// test.
		assertEquals(Arrays.asList("我的位置 38.04300, 114.51500", "● 燕赵家常菜馆", "● 老街饺子馆"), map(a));

		// click climbs from the marker's label to its first clickable ancestor, so the tap reaches
		// the marker view.
		click(a.findViewById(R.id.bmapView), "● 老街饺子馆");
		// More than three texts means the info window has been added ahead of the markers.
		TestUtil.idleUntil(() -> map(a).size() > 3);
		// the info window: whole metres, cut (887.57 m)
		assertEquals(Arrays.asList("我的位置 38.04300, 114.51500", "老街饺子馆", "地址：石家庄市桥西区自强路16号",
				"电话：0311-87023302", "距离：887米", "● 燕赵家常菜馆", "● 老街饺子馆"), map(a));

		// Tapping the window's title opens the detail screen, with the place passed as a
		// Serializable EnterpriseModel under "enterpriseModel".
		click(a.findViewById(R.id.bmapView), "老街饺子馆");
		// getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
		// only newer starts.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseDetailActivity_.class.getName(), next.getComponent().getClassName());
		EnterpriseModel m = (EnterpriseModel) next.getSerializableExtra("enterpriseModel");
		assertEquals("老街饺子馆", m.getQym());
		// The place's address travels in the areaname field.
		assertEquals("石家庄市桥西区自强路16号", m.getAreaname());
		assertEquals("餐饮", m.getQylx());
	}

	@Test
	public void categoriesFromTabsMoreGridAndMarketExtra() throws Exception {
		// The "market" extra preselects a category: the matching bottom tab must be checked and
		// only supermarkets listed.
		Intent market = new Intent(RuntimeEnvironment.getApplication(), GongZhongDianPingActivity_.class)
				.putExtra("market", "超市");
		final Activity a = openMap(market);
		TestUtil.idleUntil(() -> map(a).contains("● 惠民超市(中山店)"));
		assertTrue(((RadioButton) a.findViewById(R.id.bottom_shopping)).isChecked());
		// subList(1, ...) drops the position label so only markers are compared. map(a) is read
		// twice here, so both reads must see the same views.
		assertEquals(Arrays.asList("● 惠民超市(中山店)", "● 百姓购物超市"), map(a).subList(1, map(a).size()));

		a.findViewById(R.id.bottom_medicine).performClick();
		TestUtil.idleUntil(() -> map(a).contains("● 康泰大药房"));
		assertEquals(Arrays.asList("● 康泰大药房", "● 济民药店"), map(a).subList(1, map(a).size()));

		// 更多: the grid of three; 食品 finds shops whose categories hold it
		a.findViewById(R.id.bottom_more).performClick();
		// Robolectric's shadow application keeps the most recent PopupWindow, and its content view
		// is the grid opened by the more button.
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListAdapter items = grid.getAdapter();
		assertEquals(Arrays.asList("食品", "药品", "医疗器械"),
				Arrays.asList(items.getItem(0), items.getItem(1), items.getItem(2)));
		// performItemClick with a null view still reaches the grid's item listener; position 0 is
		// 食品.
		grid.performItemClick(null, 0, 0);
		TestUtil.idleUntil(() -> map(a).contains("● 绿源食品店"));
		// 食品 matches every shop whose categories contain it, so the two supermarkets appear after
		// the food shop.
		assertEquals(Arrays.asList("● 绿源食品店", "● 惠民超市(中山店)", "● 百姓购物超市"), map(a).subList(1, map(a).size()));
		// The popup closes after a pick, yet the next pick goes through the grid reference kept
		// here.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		grid.performItemClick(null, 2, 0);
		TestUtil.idleUntil(() -> map(a).contains("● 康健医疗器械商店"));
		assertEquals(Arrays.asList("● 康健医疗器械商店"), map(a).subList(1, map(a).size()));
	}

	// ---- 投诉举报 ----

	@Test
	public void reportFilledAndSubmittedIsSaved() throws Exception {
		// Each report test builds its own activity, so the form starts empty.
		Activity a = Robolectric.buildActivity(ReportActivity_.class).setup().get();
		a.findViewById(R.id.tousu_type).performClick();
		// dialogItems reads the shared DialogUtil list, which now holds the five complaint types.
		assertEquals(Arrays.asList("餐饮", "酒店", "超市", "药店", "学校食堂"), dialogItems());
		pick("超市");
		// quick content of the chosen type, appended line by line
		a.findViewById(R.id.btn_choose).performClick();
		// The quick-content choices offered depend on the type picked before.
		pick("销售过期食品");
		a.findViewById(R.id.btn_choose).performClick();
		pick("散装食品无标识");
		// Two picks are joined by a newline, in the order they were made.
		assertEquals("销售过期食品\n散装食品无标识", text(a, R.id.toushu_content));

		fill(a, R.id.edit_report_company, "惠民超市");
		a.findViewById(R.id.choose_city2).performClick();
		// The chosen city fills choose_city2 and decides which districts choose_city3 offers.
		assertEquals(Arrays.asList("西安市", "铜川市", "宝鸡市"), dialogItems());
		pick("西安市");
		a.findViewById(R.id.choose_city3).performClick();
		pick("碑林区");
		fill(a, R.id.edit_type_name, "牛奶");
		fill(a, R.id.edit_factory, "某乳业");
		fill(a, R.id.edit_number, "20240101");
		fill(a, R.id.edit_name, "张三");
		fill(a, R.id.edit_tel, "13800000001");
		// a photo from the camera joins the grid
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With external storage reported as mounted, the photo button starts a camera capture
		// intent.
		a.findViewById(R.id.btn_takePhoto).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// receiveResult delivers the result to the activity with a small bitmap under "data", the
		// shape of a camera thumbnail result.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The one returned photo becomes the grid adapter's only item.
		assertEquals(1, ((GridView) a.findViewById(R.id.photo_list)).getAdapter().getCount());
		a.findViewById(R.id.commit).performClick();

		assertEquals("提交成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
		// When every field is filled, commit shows the success toast and finishes the screen.
		assertTrue(a.isFinishing());
		assertEquals(1, DbUtils.create(a).count(Selector.from(ReportModel.class).where("tel", "=", "13800000001")
				.where("type", "=", "超市").where("area2", "=", "碑林区").where("content", "=", "销售过期食品\n散装食品无标识")));
	}

	@Test
	public void reportChecksFieldsInOrder() throws Exception {
		// Each commit shows only the first missing field's message. The loop then fills just that
		// field, so the next message proves the check order.
		Activity a = Robolectric.buildActivity(ReportActivity_.class).setup().get();
		String[][] steps = { { "投诉单位不能为空", "company" }, { "请选择投诉区域", "city" }, { "请选择投诉县区", "district" },
				{ "药品/食品/饭菜名称不能为空", "type" }, { "生产厂家不能为空", "factory" }, { "日期批号不能为空", "number" },
				{ "投诉内容不能为空", "content" }, { "投诉者姓名不能为空", "name" }, { "联系电话不能为空", "-" } };
		for (String[] step : steps) {
			a.findViewById(R.id.commit).performClick();
			assertEquals(step[0], ShadowToast.getTextOfLatestToast());
			// The last step, "-", matches no case and leaves the phone empty, so the phone check
			// is reached but never passed.
			switch (step[1]) {
			case "company": fill(a, R.id.edit_report_company, "某饭店"); break;
			case "city": a.findViewById(R.id.choose_city2).performClick(); pick("西安市"); break;
			case "district": a.findViewById(R.id.choose_city3).performClick(); pick("新城区"); break;
			case "type": fill(a, R.id.edit_type_name, "饭菜"); break;
			case "factory": fill(a, R.id.edit_factory, "自制"); break;
			case "number": fill(a, R.id.edit_number, "无"); break;
			case "content": fill(a, R.id.toushu_content, "不卫生"); break;
			case "name": fill(a, R.id.edit_name, "李四"); break;
			}
		}
		// a harmless slip: picking the city again asks for its district again
		fill(a, R.id.edit_tel, "13800000002");
		// Picking a city again resets the district picker to its prompt, so the form is incomplete
		// once more.
		a.findViewById(R.id.choose_city2).performClick();
		pick("铜川市");
		assertEquals("--请选择县区--", text(a, R.id.choose_city3));
		a.findViewById(R.id.commit).performClick();
		// The phone is filled, but the cleared district still blocks the commit and the screen
		// stays open.
		assertEquals("请选择投诉县区", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.choose_city3).performClick();
		// The district dialog now offers only the new city's districts.
		assertEquals(Arrays.asList("王益区"), dialogItems());
	}

	// ---- 视频查询 ----

	private static final List<String> CAMERAS = Arrays.asList("石家庄市第一医院", "北国超市长安店", "老街坊饺子馆",
			"石家庄市第二中学食堂", "唐山市工人医院", "西安饮食德发长饺子馆");

	/**
	 * Names are read from the adapter's EnterpriseModel items, so rows scrolled off screen still
	 * count.
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((EnterpriseModel) list.getAdapter().getItem(i)).getQym());
		}
		return out;
	}

	@Test
	public void videoListFirstPageRowAndAreaSearch() throws Exception {
		// server() starts the local server that the list loads from and clears the double-click
		// guard.
		TestUtil.server();
		Activity a = Robolectric.buildActivity(VideoSearchListActivity_.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// count 1: the first five cameras; the fifth row is below the screen's bottom
		TestUtil.idleUntil(() -> list.getAdapter().getCount() > 0);
		// The first page holds five cameras.
		assertEquals(CAMERAS.subList(0, 5), rows(list));
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());

		// Position 2 is the third row, so its model is the one passed to the detail screen.
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("老街坊饺子馆", ((EnterpriseModel) detail.getSerializableExtra("enterpriseModel")).getQym());

		// 全部: no area filter, nothing to open
		a.findViewById(R.id.searchBy1).performClick();
		// With no area chosen, the search button starts nothing and the queue stays empty.
		assertNull(shadowOf(a).getNextStartedActivity());
		// a city alone searches its first four digits, a district its own code
		a.findViewById(R.id.choose_city2).performClick();
		assertEquals(Arrays.asList("石家庄市", "唐山市", "秦皇岛市", "邯郸市"), dialogItems());
		pick("石家庄市");
		a.findViewById(R.id.searchBy1).performClick();
		Intent area = shadowOf(a).getNextStartedActivity();
		assertEquals(EnterpriseListActivity_.class.getName(), area.getComponent().getClassName());
		// 石家庄市 has code 130100 in the area database, so a city alone sends "1301".
		assertEquals("1301", area.getStringExtra("areacode"));
		assertEquals("", area.getStringExtra("areaname"));
		a.findViewById(R.id.choose_city3).performClick();
		pick("桥西区");
		a.findViewById(R.id.searchBy1).performClick();
		// Once 桥西区 is picked, its full code 130104 is sent.
		assertEquals("130104", shadowOf(a).getNextStartedActivity().getStringExtra("areacode"));
	}

	@Test
	public void videoListAsksNextCountWhileBottomShowsUntilNoData() throws Exception {
		TestUtil.server();
		Activity a = Robolectric.buildActivity(VideoSearchListActivity_.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// Waiting for exactly five rows confirms that only the first page has loaded.
		TestUtil.idleUntil(() -> list.getAdapter().getCount() == 5);
		// offline, the bottom loads nothing and takes its count back
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline step.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		((SwipeListView) list).onScroll(list, 0, 5, 5);
		// The no-network toast shows that the bottom scroll stopped before making any request.
		assertEquals(a.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// scrolled to the bottom: count 2 brings the sixth, then count 3 none
		list.setSelection(4);
		TestUtil.idleUntil(() -> list.getAdapter().getCount() == 6);
		list.setSelection(5);
		// The third page is empty, so the toast appears and all six cameras stay listed.
		TestUtil.idleUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CAMERAS, rows(list));
		// a failed page ends the loading too, so the bottom asks again
		for (String server : new String[] { TestUtil.server() + "/down", TestUtil.server() }) {
			// HttpUtil.SERVER names the base address used for the next request.
			System.setProperty(HttpUtil.SERVER, server);
			// Resetting means shownToastCount counts only this pass's toasts.
			ShadowToast.reset();
			((SwipeListView) list).onScroll(list, 0, 6, 6);
			TestUtil.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		}
	}

	// ---- helpers ----

	private static List<String> texts(View v) {
		// A view that is not visible hides its whole subtree. TextView subclasses such as buttons
		// and edit fields count as texts.
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** Clicks the view showing text, or its nearest clickable parent. */
	private static void click(View root, String text) {
		// If no view shows the text, find returns null and isClickable throws, failing the test.
		View v = find(root, text);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Returns the first exact match, depth first. Unlike texts, it also searches hidden views.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * DialogUtil.mListView is static and holds the most recent dialog's list. Its items are
	 * CityBean even for the type and content choices.
	 */
	private static List<String> dialogItems() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < DialogUtil.mListView.getAdapter().getCount(); i++) {
			out.add(((CityBean) DialogUtil.mListView.getAdapter().getItem(i)).getName());
		}
		return out;
	}

	private static void pick(String name) {
		// The assertion message is the missing name, and the item click passes the index as both
		// position and id.
		int i = dialogItems().indexOf(name);
		assertTrue(name, i >= 0);
		DialogUtil.mListView.performItemClick(null, i, i);
	}

	/**
	 * This does the same as TestUtil.type.
	 */
	private static void fill(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

}
