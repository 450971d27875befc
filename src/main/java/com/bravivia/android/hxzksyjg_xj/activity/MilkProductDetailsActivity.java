/*
 * Shows the detail rows for one dairy product, looked up either by the "sfm" extra or by
 * "detailId". initview attaches the adapter and picks the request parameter name and flag (1 for
 * sfm, 0 for id) for loaddata. When online, loadMilkDetailList calls ArticleLogic.getMilkDetail on
 * a background thread and passes the string to getResult on the UI thread; when offline, the
 * string cached under this item's key is used. getResult parses the string with
 * MilkDetailsJsonUtils, appends the rows, and caches the raw text only when at least one row
 * parsed.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.MilkDetailsAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkDetailModel;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MilkDetailsJsonUtils;
import com.bravivia.android.hxzksyjg_xj.widget.CustomListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 乳制品详情
 */
@EActivity(R.layout.activity_milkproduct_details)
public class MilkProductDetailsActivity extends BaseActivity{

	@ViewById(R.id.milkdetails_listview)
	CustomListView mListView;
	@ViewById(R.id.no_data)
	protected ImageView mNoData;
	@Bean
	MilkDetailsAdapter milkDetailsAdapter;
	private List<MilkDetailModel> mListModels;
	/**
	 * Replaced in init, which runs after injection and before initview, so this initial value is
	 * never used as a key.
	 */
	private String milkDetail = "乳制品详情";

	@AfterViews
	public void initview() {
		mListView.setAdapter(milkDetailsAdapter);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// When both extras are present, sfm takes precedence over detailId.
		if (bundle.containsKey("sfm")) {
			loaddata("sfm", bundle.getString("sfm"), 1);
		} else {
			String detailId = bundle.getString("detailId");
			loaddata("id", detailId, 0);
		}

	}

	@AfterInject
	protected void init() {
		// Writes an app-wide static, so the value remains after this screen closes.
		App.TXT_TYPE = 1;
		// The cache key holds the item's code or id, so offline mode shows only this item's detail.
		milkDetail = "乳制品详情" + getIntent().getStringExtra("sfm") + getIntent().getStringExtra("detailId");
		mListModels = new ArrayList<MilkDetailModel>();
		showProgressDialog();
	}

	private void loaddata(String requestPar, String requestValue, int flag) {
		if (hasNetWork()) {
			loadMilkDetailList(requestPar, requestValue, flag);
		} else {
			showToast(getString(R.string.not_network));
			String result = getCacheStr(milkDetail);
			if (!StringUtils.isEmpty(result)) {
				getResult(result);
			}
			// With no cached text, only the no-network toast appears and the list stays empty.
			dismissProgressDialog();
		}
	}
	@UiThread
	public void getResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showToast("暂无数据！");
		} else {
			List<MilkDetailModel> mListModel = MilkDetailsJsonUtils.instance(
					MilkProductDetailsActivity.this).readJsonMilkDetailsInfo(
					result);
			if (mListModel.size() > 0) {
				mNoData.setVisibility(View.GONE);
				milkDetailsAdapter.appendList(mListModel);
				mListModels.addAll(mListModel);
				// Caching only after a non-empty parse keeps an earlier good result available
				// offline.
				setCacheStr(milkDetail, result);
			} else {
				// This message is used when the response parses to zero rows, while an empty
				// response shows the general no-data toast.
				showToast("未找到相关产品信息");
			}
		}
		dismissProgressDialog();
	}

	@Background
	public void loadMilkDetailList(String requestPar, String requestValue, int flag) {
		try {
			String result = ArticleLogic.Instance().getMilkDetail(
					MilkProductDetailsActivity.this, requestPar, requestValue, flag);
			getResult(result);
		} catch (Exception e) {
			// Any failure is shown through getResult(""), which also closes the progress dialog.
			e.printStackTrace();
			getResult("");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the adapter's rows when the screen is destroyed.
		if(milkDetailsAdapter != null)
			milkDetailsAdapter.clear();
	}
}
