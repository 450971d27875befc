/*
 * Splash screen. After views bind, it loads the home headlines on a background thread into the
 * static allModel, then switches to the UI thread to open MainActivity_ and finish itself. The
 * main screen opens whether or not loading succeeded.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Context;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.utils.json.NewListJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 启动页: 读取首页头条后进入主界面
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

	/** 首页头条 */
	public static List<NewsListModel> allModel = new ArrayList<NewsListModel>();

	@AfterViews
	void initView() {
		loadHeader();
	}

	@Background
	void loadHeader() {
		// Blocks on the network request, which is why this runs in the background method.
		getHeaderData(this);
		// Posted back to the UI thread only after the request returns, so the main screen starts
		// with allModel already set.
		openMain();
	}

	@UiThread
	void openMain() {
		openActivity(MainActivity_.class);
		finish();
	}

	/**
	 * 读取头条(QueryArtTopList); 请求失败时保留原来的头条
	 */
	public static void getHeaderData(Context context) {
		try {
			String result = ArticleLogic.Instance().getHeadDataList(context);
			// Replaced whenever the call returns, even by an empty parse result; only a thrown
			// exception leaves the previous list.
			allModel = NewListJson.instance(context).readJsonNewListModles(result, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
