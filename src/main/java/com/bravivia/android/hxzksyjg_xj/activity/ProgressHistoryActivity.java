/*
 * Shows every saved progress-query record from the local database in a swipeable, card-animated
 * list and lets the user open or wipe them. initView opens the database and wraps the adapter,
 * then getHistoryList loads all rows on a background thread. updateHistoryList fills the list on
 * the UI thread. Clearing deletes all rows after confirmation in a dialog, and tapping a record
 * reopens its details by type id and accepted key.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.ProgressHistoryAdapter;
import com.bravivia.android.hxzksyjg_xj.db.entities.ProgressHistoryEntity;
import com.bravivia.android.hxzksyjg_xj.widget.CustomDialog;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 查询历史 页面
 */
@EActivity(R.layout.activity_progress_history)
public class ProgressHistoryActivity extends BaseActivity {
	@ViewById(R.id.historylistview)
	protected SwipeListView mListView;
	@ViewById(R.id.clear_history)
	protected ImageView mImageViewClearHistory;
	@ViewById(R.id.no_data)
	protected ImageView mImageViewNodata;
	@ViewById(R.id.title)
	protected TextView mTitle;

	@Bean
	ProgressHistoryAdapter adapter;
	private DbUtils db;

	@AfterViews
	public void initView() {
		mTitle.setText("浏览进度记录");
		db = DbUtils.create(this);
		// The animation adapter needs the list view it animates, and the list is given the
		// wrapper, not ProgressHistoryAdapter directly.
		AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
		animationAdapter.setAbsListView(mListView);
		mListView.setAdapter(animationAdapter);
		getHistoryList();
	}

	@Background
	void getHistoryList() {
		try {
			// On a database error the update is skipped entirely and the screen keeps its initial
			// state.
			updateHistoryList(db.findAll(ProgressHistoryEntity.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void updateHistoryList(List<ProgressHistoryEntity> models) {
		// When there are no rows nothing is changed, so the no-data image and clear button keep
		// whatever visibility the layout gives them.
		if (models != null && models.size() > 0) {
			mImageViewNodata.setVisibility(View.GONE);
			mImageViewClearHistory.setVisibility(View.VISIBLE);
			adapter.appendToList(models);
		}

	}

	@Click(R.id.clear_history)
	void clearHistory() {
		CustomDialog dialog = new CustomDialog();
		final Dialog tip = dialog.createLoadingDialog(this, "提示", "是否删除历史记录？");
		dialog.addListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete error is caught here, so the adapter is cleared and the no-data image
				// shown even if the rows were not removed.
				try {
					db.deleteAll(ProgressHistoryEntity.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				adapter.clear();
				mImageViewNodata.setVisibility(View.VISIBLE);
				mImageViewClearHistory.setVisibility(View.GONE);
				tip.dismiss();
			}
		});
		tip.show();
	}

	@ItemClick
	protected void historylistviewItemClicked(ProgressHistoryEntity model) {
		Bundle bundle = new Bundle();
		bundle.putString("title", model.getTypeName());
		// The stored type id and accepted key are the two values the details screen queries with.
		bundle.putString("tableid", model.getTypeId());
		bundle.putString("accepted", model.getAccepted());
		openActivity(ProgressHistoryDetailsActivity_.class, bundle, 0);
	}
}
