/*
 * Robolectric tests that drive the article screens end to end against the server from
 * TestUtil.server. They cover channel lists with paging and refresh, article detail with
 * collecting and next/previous, search, the collect tab, and the more tab's update check,
 * feedback, about page and font size. The helpers idle the main looper, follow each started
 * activity, and count list rows. Several tests point HttpUtil.SERVER at a /down path to force
 * failures, then call TestUtil.server() again before going on.
 */
package com.bravivia.android.hxzksyjg_xj;

import static com.bravivia.android.hxzksyjg_xj.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.activity.AboutUsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ArticleDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ArticleSerachActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MainActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SplashActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.UmengConversationActivity;
import com.bravivia.android.hxzksyjg_xj.activity.ZuiXinArticleListActivity_;
import com.bravivia.android.hxzksyjg_xj.db.ArticleDao;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelManage;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.fragment.NewestFragment;
import com.bravivia.android.hxzksyjg_xj.utils.http.HttpUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * Application context used for intents, package info, the DAO and system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clears the static ChannelManage field so each test starts without channels left by an
		// earlier one.
		ChannelManage.channelManage = null;
		// Its return value is the base address that some tests extend with /down.
		TestUtil.server();
	}

	/**
	 * Runs every main-thread task that falls due within one second of fake time.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // isFastDoubleClick's 500 ms
	}

	/**
	 * Row count of the screen's R.id.listview adapter; tests poll it until a load has arrived.
	 */
	private static int rows(Activity a) {
		return ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
	}

	/**
	 * Idles before each click so that back-to-back clicks in a test are each handled.
	 */
	private static void click(Activity a, int id) {
		idle();
		a.findViewById(id).performClick();
	}

	/**
	 * Takes the next activity started by from, checks its class, and builds it with that same
	 * intent through setup.
	 */
	private static Activity open(Activity from, Class<? extends Activity> c) {
		idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Clicks a row by position without a row view and expects it to open the article detail.
	 */
	private static Activity openRow(Activity list, int position) {
		idle();
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, position, 0);
		return open(list, ArticleDetailActivity_.class);
	}

	/**
	 * flags picks the channel; the tests show that 6 is titled 药品抽验 and 17 is titled 曝光栏.
	 */
	private Activity channel(int flags) throws Exception {
		Intent i = new Intent(app, ZuiXinArticleListActivity_.class).putExtra("flags", flags);
		return Robolectric.buildActivity(ZuiXinArticleListActivity_.class, i).setup().get();
	}

	/**
	 * Sets the installed version name that the app compares with the server's.
	 */
	private void version(String name) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
	}

	/** Splash opens MainActivity; the server's version (1.1) is the app's, so no update dialog shows at start. */
	private Activity startApp() throws Exception {
		version("1.1");
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		// Waits until the splash has started its next activity instead of sleeping a fixed time.
		TestUtil.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return open(splash, MainActivity_.class);
	}

	/**
	 * Switches the main screen's tab and lets it settle.
	 */
	private static void tab(Activity main, int id) {
		((RadioButton) main.findViewById(id)).performClick();
		idle();
	}

	/**
	 * Opens search, types key and submits it as the keyboard's search action; the results load in
	 * the background.
	 */
	private static ActivityController<ArticleSerachActivity_> search(String key) throws Exception {
		ActivityController<ArticleSerachActivity_> c = Robolectric.buildActivity(ArticleSerachActivity_.class).setup();
		EditText q = c.get().findViewById(R.id.article_search_query);
		q.setText(key);
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return c;
	}

	@Test
	public void channelListOpensTheArticleWhichIsCollected() throws Exception {
		Activity list = channel(6);
		assertEquals("药品抽验", text(list, R.id.title));
		TestUtil.idleUntil(() -> rows(list) == 5);
		Activity detail = openRow(list, 1);
		TestUtil.idleUntil(() -> text(detail, R.id.article_content).startsWith("抽验的阿莫西林胶囊"));
		assertEquals("关于阿莫西林胶囊抽验结果的通告", text(detail, R.id.article_title));
		click(detail, R.id.collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.collect);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		// The stored copy holds the body loaded on the detail screen, not only the list fields.
		NewsListModel kept = new ArticleDao(app).getArticle().get(0);
		assertEquals("7", kept.getId());
		assertTrue(kept.getContent().startsWith("抽验的阿莫西林胶囊"));
		// one article alone: nothing before or after it
		click(detail, R.id.next);
		assertEquals("已经是最后一篇了", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.previous);
		assertEquals("已经是第一篇了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listPagesRefreshesAndOfflineShowsOnlyItsOwnChannelsCache() throws Exception {
		Activity list = channel(6);
		TestUtil.idleUntil(() -> rows(list) == 5);
		NewestFragment f = (NewestFragment) list.getFragmentManager().findFragmentById(R.id.fragment_content);
		f.onClick(null); // the list's bottom
		// The next page adds two rows to the first five.
		TestUtil.idleUntil(() -> rows(list) == 7);
		// A refresh replaces both pages with page one.
		f.onRefresh();
		TestUtil.idleUntil(() -> rows(list) == 5);
		// a failed pull stops the spinner; a page that comes after the list is closed is dropped
		System.setProperty(HttpUtil.SERVER, TestUtil.server() + "/down");
		SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_container);
		// The spinner is turned on by hand, so seeing it stop proves the failure path ran.
		swipe.setRefreshing(true);
		f.onRefresh();
		TestUtil.idleUntil(() -> !swipe.isRefreshing());
		TestUtil.server();
		// Starts a page load and removes the fragment before the reply. The sleep and idle let the
		// reply arrive with no list left to fill.
		f.onClick(null);
		list.getFragmentManager().beginTransaction().remove(f).commitNow();
		Thread.sleep(300);
		idle();

		// With no active network, channel 17 shows the offline toast and no rows, while channel 6
		// still shows the five rows it loaded earlier.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity exposure = channel(17);
		assertEquals("曝光栏", text(exposure, R.id.title));
		assertEquals(app.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(exposure));
		Activity again = channel(6);
		TestUtil.idleUntil(() -> rows(again) == 5);
	}

	@Test
	public void searchFindsArticlesAndAnEmptyKeywordAsksForOne() throws Exception {
		ActivityController<ArticleSerachActivity_> c = search("  ");
		Activity s = c.get();
		assertEquals(app.getString(R.string.no_search_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(s));
		EditText q = s.findViewById(R.id.article_search_query);
		q.setText("阿莫西林");
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestUtil.idleUntil(() -> rows(s) == 1);
		// The tips view hides once there are results.
		assertEquals(View.GONE, s.findViewById(R.id.tips).getVisibility());
		Activity detail = openRow(s, 0);
		assertEquals("关于阿莫西林胶囊抽验结果的通告", text(detail, R.id.article_title));
		TestUtil.idleUntil(() -> text(detail, R.id.article_content).length() > 0);
		// a failed search ends with a message
		System.setProperty(HttpUtil.SERVER, TestUtil.server() + "/down");
		ShadowToast.reset();
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestUtil.idleUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		c.destroy();
	}

	@Test
	public void nextAtTheEndOfASearchListTakesTheNextPageFromTheSearch() throws Exception {
		ActivityController<ArticleSerachActivity_> c = search("抽验");
		Activity s = c.get();
		TestUtil.idleUntil(() -> rows(s) == 5);
		Activity detail = openRow(s, 4);
		assertEquals("关于中药饮片抽验结果的通告", text(detail, R.id.article_title));
		click(detail, R.id.next);
		TestUtil.idleUntil(() -> text(detail, R.id.article_title).equals("关于维生素C片抽验结果的通告"));
		assertEquals(7, rows(s));
		click(detail, R.id.next);
		// No wait is needed, because this article came with the page already loaded.
		assertEquals("关于感冒清热颗粒抽验结果的通告", text(detail, R.id.article_title));
		click(detail, R.id.next); // a third page has nothing
		TestUtil.idleUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		click(detail, R.id.previous);
		assertEquals("关于维生素C片抽验结果的通告", text(detail, R.id.article_title));
		TestUtil.idleUntil(() -> text(detail, R.id.article_content).startsWith("抽验的维生素C片"));
		c.destroy();
	}

	@Test
	public void collectTabListsNewestFirstAndLongPressDeletes() throws Exception {
		ArticleDao dao = new ArticleDao(app);
		for (String id : new String[] { "1", "2" }) {
			NewsListModel m = new NewsListModel();
			m.setId(id);
			m.setTitle("文章" + id);
			dao.addArticle(m);
		}
		Activity main = startApp();
		tab(main, R.id.bar_collect);
		ListView lv = main.findViewById(R.id.listview);
		assertEquals("文章2", ((NewsListModel) lv.getAdapter().getItem(0)).getTitle());
		// Calls the long-press listener directly, then confirms the delete dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("1", dao.getArticle().get(0).getId());
		// The remaining collected article still opens and its body loads.
		Activity detail = openRow(main, 0);
		assertEquals("文章1", text(detail, R.id.article_title));
		TestUtil.idleUntil(() -> text(detail, R.id.article_content).startsWith("会议总结"));
	}

	@Test
	public void moreTabChecksUpdateSendsFeedbackAndShowsAbout() throws Exception {
		Activity main = startApp();
		tab(main, R.id.bar_my);
		click(main, R.id.checkUpdate);
		// With equal versions, the newest label shows and the progress hides.
		TestUtil.idleUntil(() -> main.findViewById(R.id.newest).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.update_progress).getVisibility());
		version("1.0");
		click(main, R.id.checkUpdate);
		TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("版本升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Accepting the upgrade leaves the progress hidden.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.update_progress).getVisibility());
		System.setProperty(HttpUtil.SERVER, TestUtil.server() + "/down");
		click(main, R.id.checkUpdate);
		TestUtil.idleUntil(() -> main.findViewById(R.id.update_progress).getVisibility() == View.GONE);
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
		TestUtil.server();

		click(main, R.id.feedback);
		Activity fb = open(main, UmengConversationActivity.class);
		click(fb, R.id.feedback_send);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.feedback_input)).setText("希望增加药店查询");
		click(fb, R.id.feedback_send);
		// A fresh feedback screen lists the message that was sent, stored as an item that ends
		// with a newline and the text.
		ListView sent = Robolectric.buildActivity(UmengConversationActivity.class).setup().get()
				.findViewById(R.id.feedback_list);
		assertEquals(1, sent.getAdapter().getCount());
		assertTrue(sent.getAdapter().getItem(0).toString().endsWith("\n希望增加药店查询"));

		click(main, R.id.aboutUs);
		// The about page shows the version set by version("1.0") above.
		assertEquals("版本 1.0", text(open(main, AboutUsActivity_.class), R.id.about_version));

		// Choosing the fourth font option makes the body of any article opened afterwards 22 sp.
		click(main, R.id.article_font);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 特大
		NewsListModel m = new NewsListModel();
		m.setId("1");
		Intent i = new Intent(app, ArticleDetailActivity_.class).putExtra("newsListModel", m);
		Activity detail = Robolectric.buildActivity(ArticleDetailActivity_.class, i).setup().get();
		TestUtil.idleUntil(() -> text(detail, R.id.article_content).startsWith("会议总结"));
		// getTextSize reports pixels, so 22 sp is converted with scaledDensity.
		float sp = app.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(22 * sp, ((TextView) detail.findViewById(R.id.article_content)).getTextSize(), 0.01);

		// an answer after leaving the tab is dropped; offline the check ends at once
		click(main, R.id.checkUpdate);
		tab(main, R.id.bar_home);
		// Gives the pending reply time to come back after the tab has been left.
		Thread.sleep(300);
		idle();
		tab(main, R.id.bar_my);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(main, R.id.checkUpdate);
		// Offline, the check ends before any request, hiding the progress at once.
		assertEquals(View.GONE, main.findViewById(R.id.update_progress).getVisibility());
		assertEquals(app.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
	}
}
