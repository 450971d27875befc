/*
 * Looks up a wine code passed as the "sfd" extra. When online it shows the progress dialog and
 * queries on a background thread, then shows the trimmed reply on the UI thread. An empty reply or
 * a failed request ends in a no-data toast instead.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 酒类查询结果: 显示酒类监管网站对防伪码("sfd")的查询结果
 */
@EActivity(R.layout.activity_wineproduct_result)
public class WineProductResultActivity extends BaseActivity {

	@ViewById(R.id.wine_result)
	TextView mResult;

	@AfterViews
	public void initView() {
		if (hasNetWork()) {
			showProgressDialog();
			// The launching intent must carry extras holding "sfd".
			loadResult(getIntent().getExtras().getString("sfd"));
		} else {
			showToast(getString(R.string.not_network));
		}
	}

	@Background
	void loadResult(String sfd) {
		try {
			getResult(ArticleLogic.Instance().getWineResult(this, sfd));
		} catch (Exception e) {
			e.printStackTrace();
			// A failure passes "" so the dialog is still dismissed and the no-data toast appears.
			getResult("");
		}
	}

	@UiThread
	void getResult(String result) {
		dismissProgressDialog();
		// TextUtils.isEmpty treats both null and "" as no data.
		if (TextUtils.isEmpty(result)) {
			showToast("暂无数据！");
		} else {
			mResult.setText(result.trim());
		}
	}
}
