/*
 * Loads the list of progress query categories from the bundled asset progressitem.txt, parsed as
 * JSON, and shows them in a list. initView binds the adapter and starts the load. getProgressList
 * reads and parses off the main thread, then hands the result to updateProgressList on the UI
 * thread. Tapping an entry opens the details search screen with its name and id, and the top-right
 * button opens the saved query history.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.ProgressAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.ProgressItemModel;
import com.bravivia.android.hxzksyjg_xj.utils.InputStreamUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.ProgressItemJsonUtils;
import org.androidannotations.annotations.Click;

import java.io.InputStream;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 进度查询
 */
@EActivity(R.layout.fragment_progress)
public class ProgressActivity extends BaseActivity {
	
	@ViewById(R.id.progress_list)
	protected ListView mListViewProgress;
	@Bean 
	ProgressAdapter adapter;
	@ViewById(R.id.no_data)
	protected ImageView mImageViewNoData;

	@AfterViews
	public void initView() {
		mListViewProgress.setAdapter(adapter);
		findViewById(R.id.top_right).setVisibility(View.VISIBLE); // 进度记录入口(同一布局的 ProgressFragment 用主界面标题栏的记录图标)
		getProgressList();
	}

	@Background
	public void getProgressList() {
		updateProgressList(createData());
	}

	@UiThread
	public void updateProgressList(List<ProgressItemModel> result) {
		// A null result, from a failed read or parse in createData, is handled like an empty one:
		// the no-data image is shown and the list stays empty.
		if (result != null && result.size() > 0) {
			adapter.appendToList(result);
			mImageViewNoData.setVisibility(View.GONE);
		} else {
			mImageViewNoData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns null rather than throwing when the asset cannot be opened, decoded as UTF-8 or
	 * parsed, so callers must check for null.
	 */
	private List<ProgressItemModel> createData() {
		List<ProgressItemModel> mList = null;
		try {
			AssetManager am = getAssets();
			String filename = "progressitem.txt";
			InputStream in = am.open(filename);
			String json = InputStreamUtil.changeInputStream(in, "UTF-8");
			ProgressItemJsonUtils jsonUtils = new ProgressItemJsonUtils(this);
			mList = jsonUtils.readJsonObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	@Click(R.id.top_right)
	public void onTopHistory(View view) {
		openActivity(ProgressHistoryActivity_.class, null, 0);
	}
	@ItemClick(R.id.progress_list)
	void progressItemClicked(ProgressItemModel model){
		Bundle bundle = new Bundle();
		bundle.putString("title", model.getName());
		bundle.putString("id", model.getId());
		openActivity(ProgressDetailsActivity_.class, bundle, 0);
	}
}
