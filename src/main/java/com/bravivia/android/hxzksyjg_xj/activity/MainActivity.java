/*
 * Hosts the app's main screen: a footer RadioGroup of tabs whose selection swaps a newly built
 * fragment into R.id.main, resets the title bar icons and slides a pointer under the chosen tab.
 * After injection it registers two broadcast receivers, which onDestroy unregisters. Once views
 * exist it sizes the tabs, commits the home fragment and starts a background version check whose
 * result reaches the UI thread through a Handler. Activity results are routed back to fragments
 * looked up by the tags they were committed under, and back must be pressed twice within three
 * seconds to leave.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.ExampleUtil;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.UpdateModel;
import com.bravivia.android.hxzksyjg_xj.fragment.ArticleSerachFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.ArticleSerachFragment_;
import com.bravivia.android.hxzksyjg_xj.fragment.CollectFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.CollectFragment_;
import com.bravivia.android.hxzksyjg_xj.fragment.DataSearchFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.HomeFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.HomeFragment_;
import com.bravivia.android.hxzksyjg_xj.fragment.MyFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.MyFragment_;
import com.bravivia.android.hxzksyjg_xj.fragment.NewestFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.ProgressFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.ProgressFragment_;
import com.bravivia.android.hxzksyjg_xj.fragment.ServiceFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.ServiceFragment_;
import com.bravivia.android.hxzksyjg_xj.fragment.TracesFragment;
import com.bravivia.android.hxzksyjg_xj.fragment.TracesFragment_;
import com.bravivia.android.hxzksyjg_xj.utils.PackageUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.UpdateJsonUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	@ViewById(R.id.main_footer)
	public RadioGroup mRadioGroup;

	@ViewById(R.id.bar_home)
	RadioButton mRadioButtonHome;
	@ViewById(R.id.bar_search)
	RadioButton mRadioButtonSearch;
	@ViewById(R.id.bar_collect)
	RadioButton mRadioButtonCollect;
	@ViewById(R.id.bar_my)
	RadioButton mRadioButtonMy;

	@ViewById(R.id.top_history)
	public ImageView mImageViewHistory;
	@ViewById(R.id.top_edit)
	public ImageView mImageViewEdit;
	@ViewById(R.id.top_search)
	public ImageView mImageViewSearch;
	@ViewById(R.id.title_recent)
	protected TextView mTitle;
	@ViewById(R.id.title_logo)
	protected TextView mTitleLogo;
	@ViewById(R.id.pointer)
	protected TextView mTextViewPointer;

	/**
	 * Screen width in pixels and one tab's width, a quarter of it; both are set in initView and
	 * used by every pointer move.
	 */
	private int width;
	private int PointerWidth;
	private int currentX; // 当前X轴的位置
	/**
	 * Index of the last tab passed to moveTo, read by onTopHistoryEdit; it starts at 0, the home
	 * tab.
	 */
	private int currentSelectedTab;

	private final int DURATION = 500; // 动画时间
	private final int TAB_NUMBER = 4; // 一屏的数量

	private MyFragment mFragment;
	private CollectFragment mCollectFragment;
	private HomeFragment mHomeFragment;
	private TracesFragment mTracesFragment;
	private ServiceFragment mServiceFragment;
	private ArticleSerachFragment mSerachFragment;
	private DataSearchFragment mDataSearchFragment;
	private NewestFragment mNewestFragment;
	private ProgressFragment mProgressFragment;

	/**
	 * Request code for the column editor; its result arrives in onResult.
	 */
	public static final int DATA_SEARCH_REQUEST_CODE = 1111;

	/**
	 * Time of the last back press in milliseconds; it is 0 until the first press, so the first
	 * press never exits.
	 */
	private double back_pressed;
	/**
	 * Set to false on the first "permission check error" broadcast and never set back.
	 */
	private boolean isFirst = true;

	private SDKReceiver mReceiver;

	// for push
	public static boolean isForeground = false;
	private MessageReceiver mMessageReceiver;
	/**
	 * MessageReceiver handles only intents whose action is exactly this string.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	/**
	 * Intent extra keys; MessageReceiver reads the message and extras keys.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Written from the background update thread; only the first entry's URL and version are used.
	 */
	List<UpdateModel> list = new ArrayList<UpdateModel>();
	String dowloadurl;
	String versioncode;

	/**
	 * Reads the message and extras strings of a matching push broadcast and formats them into a
	 * local StringBuilder, adding the extras line only when extras is non-empty.
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	private void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority places this receiver ahead of lower-priority ones when the action arrives
		// as an ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered dynamically, so it receives only while registered; onDestroy unregisters it.
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * 注册接收SDK广播和推送消息的BroadcastReceiver，onDestroy里解注册
	 */
	@AfterInject
	void initBaiDuSDK() {
		// These actions are plain strings that SDKReceiver.onReceive compares against, so both
		// places must use the same text.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		// Both receivers must stay registered until onDestroy, which unregisters each of them
		// once.
		registerMessageReceiver();
	}

	@AfterViews
	void initView() {
		// Home starts highlighted because no check event has fired yet.
		mRadioButtonHome.setBackgroundResource(R.drawable.bottom_bg_selected_new);
		mRadioGroup.setOnCheckedChangeListener(this);
		// Example: a 1080-pixel-wide display gives PointerWidth 270; integer division drops any
		// remainder, so a 1082-pixel display also gives 270.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		PointerWidth = width / TAB_NUMBER;
		mTextViewPointer.setWidth(PointerWidth);
		// Seven tabs scroll in the footer, each as wide as the pointer.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++)
			mRadioGroup.getChildAt(i).getLayoutParams().width = PointerWidth;

		// 启动时检测版本
		ifUpdate(this);
	}

	/**
	 * Does nothing without network. Otherwise a plain thread fetches the update JSON, parses it
	 * and stores the first entry's download URL and version in fields before signalling the
	 * handler with what 0. Any failure, including an empty list where get(0) throws, is printed
	 * and sends no message, so no dialog appears.
	 */
	private void ifUpdate(final Context context) {

		if (hasNetWork()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String result = ArticleLogic.Instance().getUpdate(
								context);

						list = UpdateJsonUtils.instance(context)
								.readJsonUpdateModles(result);

						dowloadurl = list.get(0).getDowloadurl();
						versioncode = list.get(0).getVersion();

						// The handler runs on the main thread, where the dialog can be shown; it
						// reads the fields written just before.
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it uses the
	 * main thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String version = PackageUtils.getVersion(MainActivity.this);

			if (msg.what == 0) {
				// Any difference from the installed version string shows the dialog, not only a
				// newer server version; equal strings show nothing.
				if (!version.equals(versioncode)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					// The dialog cannot be dismissed with back or an outside tap; confirm opens
					// dowloadurl in whatever app handles ACTION_VIEW, and cancel just closes it.
					builder.setMessage("版本升级")
							.setCancelable(false)
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											Uri content_url = Uri
													.parse(dowloadurl);
											intent.setData(content_url);
											startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					builder.show();
				}
			}
		}

	};

	@AfterViews
	void initActivity() {
		// Umeng's own update check runs in addition to ifUpdate.
		UmengUpdateAgent.update(this);
		// Committed under the tag that onHomeResult looks up.
		mHomeFragment = new HomeFragment_();
		beginTransaction(mHomeFragment, "mHomeFragment", null);
	}

	@Click(R.id.top_search)
	protected void onTopSearch(View view) {
		// Request code 0, so neither result handler in this class fires.
		openActivity(ArticleSerachActivity_.class, null, 0);
	}

	@Click(R.id.top_edit)
	protected void onTopSearchEdit(View view) {
		// Uses DATA_SEARCH_REQUEST_CODE so that onResult refreshes the data search fragment when
		// the editor returns.
		openActivity(SearchEditColumnActivity_.class, null,
				DATA_SEARCH_REQUEST_CODE);
	}

	@Click(R.id.top_history)
	protected void onTopHistoryEdit(View view) {

		// The indexes come from moveTo: 2 is the data tab and 3 the progress tab, and on any other
		// tab the tap does nothing.
		if (currentSelectedTab == 2) {
			openActivity(SearchHistoryActivity_.class, null, 0);

		} else if (currentSelectedTab == 3) {
			openActivity(ProgressHistoryActivity_.class, null, 0);
		}
	}

	/**
	 * Replaces whatever fragment is in R.id.main, storing the manager and transaction in fields
	 * this class does not declare. Arguments are attached only when bundle is non-null and must be
	 * set before commit. commit only schedules the change, and an exception, such as committing
	 * after state is saved, is printed and swallowed, leaving the old fragment shown.
	 */
	public void beginTransaction(Fragment fragment, String tag, Bundle bundle) {
		try {
			manager = getFragmentManager();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			transaction = manager.beginTransaction();
			transaction.replace(R.id.main, fragment, tag);
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Animates from the stored currentX to toLocation, then records the new start. Every caller
	 * passes PointerWidth * checkedIndex, so currentX ends equal to toLocation. Example: with
	 * PointerWidth 270, moving from tab 0 to tab 3 animates from 0 to 810 over 500 ms and leaves
	 * currentX at 810.
	 */
	private void moveTo(int toLocation, int checkedIndex) {
		currentSelectedTab = checkedIndex;
		ObjectAnimator.ofFloat(mTextViewPointer, "translationX", currentX, toLocation).setDuration(DURATION).start();
		currentX = PointerWidth * checkedIndex;
	}

	private void updateTitle(int checkedId) {
		String title = "";
		// The top icons and logo are hidden first so no tab inherits another tab's icons; only
		// home shows the logo, only progress shows the history icon, and the edit icon stays
		// hidden on every tab.
		mImageViewHistory.setVisibility(View.GONE);
		mTitleLogo.setVisibility(View.GONE);
		mImageViewEdit.setVisibility(View.GONE);

		switch (checkedId) {
		case R.id.bar_home:
			title = "";
			mTitleLogo.setVisibility(View.VISIBLE);
			break;
		case R.id.bar_search:
			title = "搜索";
			break;
		case R.id.bar_collect:
			title = "收藏";
			break;
		case R.id.bar_latest:
			title = "追溯信息";
			break;
		case R.id.bar_data:
			title = "公众服务";
			break;
		case R.id.bar_progress:
			mImageViewHistory.setVisibility(View.VISIBLE);
			title = "进度查询";
			break;
		case R.id.bar_my:
			title = "更多信息";
			break;

		// An unknown id leaves the title empty.
		default:
			break;
		}

		mTitle.setText(title);
	}

	@Override
	public boolean isSupportSlide() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Static, so other code can read whether this screen is in front; onPause clears it.
		isForeground = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isForeground = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in initBaiDuSDK; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab builds a new fragment, so the previous tab's state is not kept. Tags must match
		// the ones looked up in the result handlers. Each case moves the pointer to its tab's
		// index in the footer: home, latest, data, progress, search, collect, my.
		for (int i = 0; i < group.getChildCount(); i++)
			group.getChildAt(i).setBackgroundResource(R.drawable.bottom_bg_new);
		// The loop above resets every background, then the checked button is highlighted; the
		// per-case calls below set the four injected buttons once more.
		group.findViewById(checkedId).setBackgroundResource(R.drawable.bottom_bg_selected_new);
		switch (checkedId) {
		case R.id.bar_home:
			mRadioButtonHome.setBackgroundResource(R.drawable.bottom_bg_selected_new);
			mRadioButtonSearch.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonMy.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonCollect.setBackgroundResource(R.drawable.bottom_bg_new);
			mHomeFragment = new HomeFragment_();
			updateTitle(R.id.bar_home);
			beginTransaction(mHomeFragment, "mHomeFragment", null);
			moveTo(PointerWidth * 0, 0);
			break;
		case R.id.bar_latest:
			mTracesFragment = new TracesFragment_();
			updateTitle(R.id.bar_latest);
			beginTransaction(mTracesFragment, "mTracesFragment", null);
			moveTo(PointerWidth * 1, 1);
			break;
		case R.id.bar_data:
			mServiceFragment = new ServiceFragment_();
			updateTitle(R.id.bar_data);
			beginTransaction(mServiceFragment, "mServiceFragment", null);
			moveTo(PointerWidth * 2, 2);
			break;
		case R.id.bar_progress:
			mProgressFragment = new ProgressFragment_();
			updateTitle(R.id.bar_progress);
			beginTransaction(mProgressFragment, "mProgressFragment", null);
			moveTo(PointerWidth * 3, 3);
			break;
		case R.id.bar_search:
			mRadioButtonCollect.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonMy.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonHome.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonSearch.setBackgroundResource(R.drawable.bottom_bg_selected_new);
			mSerachFragment = new ArticleSerachFragment_();
			updateTitle(R.id.bar_search);
			beginTransaction(mSerachFragment, "mSerachFragment", null);
			moveTo(PointerWidth * 4, 4);
			break;
		case R.id.bar_collect:
			mRadioButtonHome.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonSearch.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonMy.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonCollect.setBackgroundResource(R.drawable.bottom_bg_selected_new);
			mCollectFragment = new CollectFragment_();
			updateTitle(R.id.bar_collect);
			beginTransaction(mCollectFragment, "mCollectFragment", null);
			moveTo(PointerWidth * 5, 5);
			break;

		case R.id.bar_my:
			mRadioButtonCollect.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonHome.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonSearch.setBackgroundResource(R.drawable.bottom_bg_new);
			mRadioButtonMy.setBackgroundResource(R.drawable.bottom_bg_selected_new);
			mFragment = new MyFragment_();
			updateTitle(R.id.bar_my);
			beginTransaction(mFragment, "mFragment", null);
			moveTo(PointerWidth * 6, 6);
			break;

		default:
			break;
		}
	}

	/**
	 * Bound to HomeFragment.CHANNELREQUEST, not DATA_SEARCH_REQUEST_CODE. It requires a HomeFragment
	 * committed under tag "mHomeFragment"; any other fragment there fails the cast.
	 */
	@OnActivityResult(HomeFragment.CHANNELREQUEST)
	void onHomeResult(int resultCode) {

		FragmentManager fragmentManager = getFragmentManager();
		Fragment homeFragment = fragmentManager
				.findFragmentByTag("mHomeFragment");
		((HomeFragment) homeFragment).setZhengwuChannel();
		((HomeFragment) homeFragment).setPublicChannel();
		((HomeFragment) homeFragment).setDataChannel();
		((HomeFragment) homeFragment).setProgressChannel();
	}

	/**
	 * Relies on a DataSearchFragment committed under tag "mDataSearchFragment"; if no fragment or
	 * another type is found there, this throws.
	 */
	@OnActivityResult(DATA_SEARCH_REQUEST_CODE)
	void onResult(int resultCode) {
		FragmentManager serachFragmentManager = getFragmentManager();
		Fragment searchFragment = serachFragmentManager
				.findFragmentByTag("mDataSearchFragment");
		((DataSearchFragment) searchFragment).updateList();
	}

	@Override
	public void onBackPressed() {
		// Example: a press at time t shows the toast; another press before t+3000 ms exits, while
		// one at t+3500 shows the toast again because each press resets back_pressed.
		if(back_pressed + 3000 > System.currentTimeMillis())
			super.onBackPressed();
		else
			showToast(getString(R.string.press_again_exit));
		back_pressed = System.currentTimeMillis();
	}

	/**
	 * Registered in initBaiDuSDK for the two string actions; the permission error only clears
	 * isFirst, and the network error shows a toast.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("permission check error")) {
				if (isFirst) {
					isFirst = false;
				}

			} else if (action.equals("network error")) {
				showToast("网络出错");
			}
		}
	}

}
