/*
 * Exercises the app from its splash screen: the splash loads the top articles and starts the main
 * screen, whose header pager, channel grids, bottom tabs, update dialog and back handling are then
 * checked. Most tests enter through startApp, so they share the static SplashActivity.allModel
 * list that the splash fills. The channel tests also read ChannelManage directly to check which
 * channels each group stored after an edit. setUp calls TestUtil.server() and clears the static
 * ChannelManage instance and any running animations before each test.
 */
package com.bravivia.android.hxzksyjg_xj;

import static com.bravivia.android.hxzksyjg_xj.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.ArticleDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ChannelActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MainActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressHistoryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SerachListActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SplashActivity;
import com.bravivia.android.hxzksyjg_xj.activity.SplashActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ZuiXinArticleListActivity_;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelManage;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.TracesInfoModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.nineoldandroids.animation.ValueAnimator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		ChannelManage.channelManage = null; // its DAO holds the previous test's database
		TestUtil.server();
		ValueAnimator.clearAllAnimations(); // animations left running by an earlier test
	}

	/** Splash reads the top articles, opens MainActivity and closes; the app runs from there. */
	private Activity startApp() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		// peek leaves the intent in place so the next line can take it; the wait is needed because
		// the splash starts the main screen only after its load.
		TestUtil.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The main screen is built from the splash's own intent, so any extras it carries reach
		// MainActivity.
		return Robolectric.buildActivity(MainActivity_.class, next).setup().get();
	}

	/**
	 * Takes the next started intent, asserts its target class, and returns it for further checks
	 * on extras.
	 */
	private static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void clickItem(Activity a, int grid, int position) {
		((AdapterView<?>) a.findViewById(grid)).performItemClick(null, position, 0);
	}

	/**
	 * Copies the grid's adapter items in order and maps them to their display names.
	 */
	private static List<String> names(Activity a, int grid) {
		List<Object> items = new ArrayList<Object>();
		AdapterView<?> g = a.findViewById(grid);
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			items.add(g.getAdapter().getItem(i));
		}
		return names(items);
	}

	private static List<String> names(List<?> items) {
		List<String> l = new ArrayList<String>();
		for (Object o : items) {
			// An item is named as a channel model or a trace model; any other type fails the cast
			// to TracesInfoModel.
			l.add(o instanceof ChannelItemModel ? ((ChannelItemModel) o).getName() : ((TracesInfoModel) o).getTitle());
		}
		return l;
	}

	private static void tab(Activity a, int id) {
		((RadioButton) a.findViewById(id)).performClick();
		// One second of main-looper time lets posted work and the tab's animations finish before
		// titles and the pointer are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void startLoadsHeaderOpensHomeAndOffersUpdate() throws Exception {
		Activity main = startApp();
		// The splash parsed three top articles into its static list.
		assertEquals(3, SplashActivity.allModel.size());
		// the server has 1.1, the app 1.0
		TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://mobile.cfda.gov.cn/download/hxzksyjg_xj.apk", view.getDataString());
	}

	@Test
	public void headerPagesShowTopArticlesWithMarksAndDotsAndOpenTheArticle() throws Exception {
		Activity main = startApp();
		ViewPager vp = main.findViewById(R.id.loopvp);
		// Three articles give three pages and keep the refresh button hidden; with fewer than
		// three it shows, as a later test checks.
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.refresh).getVisibility());
		LinearLayout dots = main.findViewById(R.id.ll_dot);
		// Pages are visited in the order 0, 2, 1, so each dot's state is checked after moves in
		// both directions.
		for (int page : new int[] { 0, 2, 1 }) {
			vp.setCurrentItem(page);
			for (int i = 0; i < 3; i++) {
				assertEquals(i != page, dots.getChildAt(i).isEnabled()); // the lit dot is disabled
			}
		}
		// on page 1 all three pages are in the pager
		assertEquals(3, vp.getChildCount());
		// marks is indexed by an article's position in allModel, not by pager child order, so each
		// page is first matched to its article by title.
		int[] marks = { R.drawable.icon_mark_dongtai, R.drawable.icon_mark_fagui, R.drawable.icon_mark_gonggao };
		View second = null;
		for (int c = 0; c < 3; c++) {
			View page = vp.getChildAt(c);
			String title = ((TextView) page.findViewById(R.id.header_title)).getText().toString();
			int i = 0;
			while (!SplashActivity.allModel.get(i).getTitle().equals(title)) {
				i++;
			}
			assertEquals(marks[i], shadowOf(page.findViewById(R.id.header_mark).getBackground()).getCreatedFromResId());
			// second keeps the page of the article at index 1; clicking it must open the detail
			// with position 1 and all three articles.
			if (i == 1) {
				second = page;
			}
		}
		second.performClick();
		Intent detail = next(main, ArticleDetailActivity_.class);
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals(3, ((List<?>) detail.getSerializableExtra("mListModels")).size());
		// the header list ends at its third article; HomeFragment's Integer events don't page it
		Activity article = Robolectric.buildActivity(ArticleDetailActivity_.class, detail.putExtra("position", 2)).setup().get();
		// Waits for the article body to load; next on the last header article then shows the
		// last-article toast.
		TestUtil.idleUntil(() -> text(article, R.id.article_content).length() > 0);
		article.findViewById(R.id.next).performClick();
		assertEquals("已经是最后一篇了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fewerThanThreeTopArticlesShowRefreshWhichReloads() throws Exception {
		// Replaces the static list with one empty article, so the main screen, built without the
		// splash, shows one page and the refresh button; refresh loads three articles and hides
		// the button again.
		SplashActivity.allModel = new ArrayList<NewsListModel>(Arrays.asList(new NewsListModel()));
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ViewPager vp = main.findViewById(R.id.loopvp);
		View refresh = main.findViewById(R.id.refresh);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(1, vp.getAdapter().getCount());
		refresh.performClick();
		TestUtil.idleUntil(() -> refresh.getVisibility() == View.GONE);
		assertEquals(3, vp.getAdapter().getCount());
	}

	@Test
	public void channelsOpenTheirScreens() throws Exception {
		Activity main = startApp();
		assertEquals(Arrays.asList("最新动态", "法规文件", "征求意见", "政策解读"), names(main, R.id.gridViewZhengWu));
		// Each grid item maps to a screen and extras: the second government item gives flags 2,
		// the first public item flags 12, the third data item typeid 110, and the second progress
		// item id 44 with its title.
		clickItem(main, R.id.gridViewZhengWu, 1);
		assertEquals(2, next(main, ZuiXinArticleListActivity_.class).getIntExtra("flags", 0));
		clickItem(main, R.id.gridViewPublic, 0);
		assertEquals(12, next(main, ZuiXinArticleListActivity_.class).getIntExtra("flags", 0));
		clickItem(main, R.id.gridViewData, 2);
		Intent data = next(main, SerachListActivity_.class);
		assertEquals(110, data.getIntExtra("typeid", 0));
		clickItem(main, R.id.gridViewProgress, 1);
		Intent progress = next(main, ProgressDetailsActivity_.class);
		assertEquals("44", progress.getStringExtra("id"));
		assertEquals("器械注册审批进度", progress.getStringExtra("title"));
	}

	/**
	 * Clicks a group's edit icon and checks that it started ChannelActivity for a result with
	 * request code 111 and that group's key and tpId, then builds that activity from the same
	 * intent.
	 */
	private Activity editChannels(Activity main, int icon, int key, String tpId) {
		main.findViewById(icon).performClick();
		ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(111, r.requestCode);
		Intent i = r.intent;
		assertEquals(ChannelActivity_.class.getName(), i.getComponent().getClassName());
		assertEquals(key, i.getIntExtra("key", 0));
		assertEquals(tpId, i.getStringExtra("tpId"));
		return Robolectric.buildActivity(ChannelActivity_.class, i).setup().get();
	}

	@Test
	public void editingChannelsChangesTheHomeGrid() throws Exception {
		Activity main = startApp();
		// Moving the first other channel into the mine grid and pressing back sets result code 111
		// and finishes the edit screen.
		Activity edit = editChannels(main, R.id.infoEnter, 1, "1");
		assertEquals("政务信息", text(edit, R.id.title));
		assertEquals(4, names(edit, R.id.mineGridView).size());
		clickItem(edit, R.id.otherGridView, 0);
		edit.onBackPressed();
		assertEquals(111, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		List<String> changed = Arrays.asList("最新动态", "法规文件", "征求意见", "政策解读", "食品抽检公告");
		shadowOf(Looper.getMainLooper()).idle(); // the EventBus event: group code 1
		assertEquals(changed, names(main, R.id.gridViewZhengWu));
		// Delivering the activity result as well leaves the grid unchanged, so the event and the
		// result together do not add the channel twice.
		shadowOf(main).receiveResult(new Intent(main, ChannelActivity_.class), 111, null);
		assertEquals(changed, names(main, R.id.gridViewZhengWu));
	}

	@Test
	public void movedChannelsAreStoredWithTheirGroupsSelectedValue() throws Exception {
		Activity main = startApp();
		// Stored channels are read through ChannelManage after each back press, with no screen
		// reopened.
		ChannelManage manage = ChannelManage.getManage(App.getApp().getSQLHelper());
		// group 1: others are stored with selected 0
		Activity edit = editChannels(main, R.id.infoEnter, 1, "1");
		// Removing the first of group 1's four channels leaves three; the removed one joins the
		// other channels stored with selected 0 and, as the last of eight, comes at the end.
		clickItem(edit, R.id.mineGridView, 0);
		edit.onBackPressed();
		assertEquals(Arrays.asList("法规文件", "征求意见", "政策解读"), names(manage.getUserChannel("1")));
		List<ChannelItemModel> others = manage.getOtherChannel("0");
		assertEquals(8, others.size());
		assertEquals("最新动态", others.get(7).getName());
		// group 3 (the second icon): others keep code 3; one moves in, one out
		edit = editChannels(main, R.id.publicEnter, 2, "3");
		assertEquals("公众信息", text(edit, R.id.title));
		assertEquals(Arrays.asList("仿制药一致性评价", "曝光栏"), names(edit, R.id.otherGridView));
		// The second other channel moves in and the first mine channel moves out, so the moved-in
		// channel ends last in group 3 and the moved-out one follows the remaining other channel.
		clickItem(edit, R.id.otherGridView, 1);
		clickItem(edit, R.id.mineGridView, 0);
		edit.onBackPressed();
		assertEquals(Arrays.asList("飞行检查", "产品召回", "科普知识", "曝光栏"), names(manage.getUserChannel("3")));
		assertEquals(Arrays.asList("仿制药一致性评价", "预警提示"), names(manage.getOtherChannel("3")));
		assertEquals(4, manage.getUserChannel("2").size()); // other groups untouched
		// group 4 keeps its last channel, so the edits above stay
		edit = editChannels(main, R.id.progressEnter, 4, "4");
		// Group 4 has two channels: the first removal succeeds, and the second is refused with the
		// keep-one toast, leaving one channel.
		clickItem(edit, R.id.mineGridView, 0);
		clickItem(edit, R.id.mineGridView, 0);
		assertEquals("每组至少保留一个频道", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("器械注册审批进度"), names(edit, R.id.mineGridView));
		edit.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("器械注册审批进度"), names(main, R.id.gridViewProgress));
		// Groups 1 and 3 still hold what the earlier edits stored.
		assertEquals(3, manage.getUserChannel("1").size());
		assertEquals(Arrays.asList("仿制药一致性评价", "预警提示"), names(manage.getOtherChannel("3")));
	}

	@Test
	public void aGroupWithoutChannelsGetsOnlyItsOwnDefaults() {
		ChannelManage manage = ChannelManage.getManage(App.getApp().getSQLHelper());
		List<ChannelItemModel> progress = manage.getUserChannel("4"); // the first start
		assertEquals(Arrays.asList("药品注册进度", "器械注册审批进度"), names(progress));
		// Moves group 1's first channel to selected 0 and writes group 4's channels back under 4;
		// group 4 still gives exactly its two defaults, group 1 three, and others under 4 number
		// three.
		manage.updateChannel(manage.getUserChannel("1").get(0), "0");
		for (ChannelItemModel c : progress) {
			manage.updateChannel(c, "4");
		}
		assertEquals(Arrays.asList("药品注册进度", "器械注册审批进度"), names(manage.getUserChannel("4")));
		assertEquals(3, manage.getUserChannel("1").size());
		assertEquals(3, manage.getOtherChannel("4").size());
	}

	@Test
	public void serviceTabListsFourEntriesAndExposureOpensChannel17() throws Exception {
		Activity main = startApp();
		tab(main, R.id.bar_data);
		assertEquals("公众服务", text(main, R.id.title_recent));
		// The service tab lists four entries; the second one opens the article list with flags 17.
		assertEquals(Arrays.asList("公众点评", "曝光台", "投诉举报", "视频查询"), names(main, R.id.gridview_service));
		clickItem(main, R.id.gridview_service, 1);
		assertEquals(17, next(main, ZuiXinArticleListActivity_.class).getIntExtra("flags", 0));
	}

	@Test
	public void sevenTabsShowTheirTitlesIconsAndPointer() throws Exception {
		Activity main = startApp();
		// ids, labels and titles share indices; the home tab's title is empty because that tab
		// shows the logo instead.
		int[] ids = { R.id.bar_home, R.id.bar_latest, R.id.bar_data, R.id.bar_progress, R.id.bar_search,
				R.id.bar_collect, R.id.bar_my };
		String[] labels = { "首页", "追溯信息", "公众服务", "进度查询", "搜索", "收藏", "更多信息" };
		String[] titles = { "", "追溯信息", "公众服务", "进度查询", "搜索", "收藏", "更多信息" };
		View pointer = main.findViewById(R.id.pointer);
		assertEquals(View.GONE, main.findViewById(R.id.top_edit).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.top_history).getVisibility());
		// Tabs are visited out of order so the pointer moves both ways; for tab t it sits t tab
		// widths from the start, for example three widths for tab 3, within half a pixel.
		for (int t : new int[] { 3, 1, 6, 2, 5, 4, 0 }) {
			tab(main, ids[t]);
			assertEquals(titles[t], text(main, R.id.title_recent));
			assertEquals(t == 0, main.findViewById(R.id.title_logo).getVisibility() == View.VISIBLE);
			assertEquals(t == 3, main.findViewById(R.id.top_history).getVisibility() == View.VISIBLE);
			assertEquals(pointer.getWidth() * t, pointer.getTranslationX(), 0.5f);
			for (int i = 0; i < 7; i++) {
				RadioButton b = main.findViewById(ids[i]);
				assertEquals(labels[i], b.getText().toString());
				// Every button has a top compound drawable and the pointer's width, and only the
				// current tab's background is the selected one.
				assertTrue(b.getCompoundDrawables()[1] != null);
				assertEquals(b.getWidth(), pointer.getWidth());
				assertEquals(i == t ? R.drawable.bottom_bg_selected_new : R.drawable.bottom_bg_new,
						shadowOf(b.getBackground()).getCreatedFromResId());
			}
			// Only the progress tab shows the history button, which opens the progress history.
			if (t == 3) {
				main.findViewById(R.id.top_history).performClick();
				next(main, ProgressHistoryActivity_.class);
			}
		}
		// four tabs fill the screen's width
		assertEquals(main.getWindow().getDecorView().getWidth() / 4, pointer.getWidth());
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		Activity main = startApp();
		// The first press only shows the toast and starts the exit window; after 3.1 s that window
		// has passed, so the next press shows the toast again, and a press right after it finishes
		// the screen.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(3100); // the window is in real time
		// Clearing recorded toasts makes the next assertion see a newly shown toast, not the
		// earlier one.
		ShadowToast.reset();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
