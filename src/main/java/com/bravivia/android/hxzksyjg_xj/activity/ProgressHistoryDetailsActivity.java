/*
 * Re-runs a saved progress query and shows its result fields, each of which opens a detail dialog
 * when tapped. Extras carry the title and the two query values, tableid and accepted.
 * getDetailsData shows a progress dialog, then getProgressList queries ProgressLogic on a
 * background thread. updateProgressList fills the list on the UI thread and closes the dialog.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchDetailsAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ProgressLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 查询历史详情页面
 */
@EActivity(R.layout.activity_progress_history_details)
public class ProgressHistoryDetailsActivity extends BaseActivity {

	@ViewById(R.id.listview)
	protected ListView mListView;
	@ViewById(R.id.no_data)
	protected ImageView mImageViewNodata;
	@ViewById(R.id.title)
	protected TextView mTextViewTitle;
	@Extra("tableid")
	String tableid;
	@Extra("accepted")
	String accepted;
	@Extra("title")
	String title;
	@Bean
	SearchDetailsAdapter adapter;

	@AfterViews
	public void initView() {
		// The extras are also injected into these fields; reading them again here yields the same
		// values when extras exist.
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			accepted = getIntent().getExtras().getString("accepted");
			tableid = getIntent().getExtras().getString("tableid");
		}
		mTextViewTitle.setText(title);
		mListView.setAdapter(adapter);
		getDetailsData();
	}
	
	@Background
	void getProgressList() {
		// Stays null if the query throws, which the UI update turns into the no-data toast.
		List<SearchDetailsModel> lists = null;
		try {
			lists = ProgressLogic.Instance().getDataList(this,tableid,accepted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateProgressList(lists);
	}
	@UiThread
	void updateProgressList(List<SearchDetailsModel> lists) {
		try {
			if (lists != null && lists.size() > 0) {
				adapter.appendList(lists);

			} else {
				showToast("暂无数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the dialog in finally keeps it from staying open on empty results or an
			// adapter error.
			dismissProgressDialog();
		}
	}

	private void getDetailsData() {
		mImageViewNodata.setVisibility(View.GONE);
		// The dialog is shown before the background call starts, so the dismiss in
		// updateProgressList always comes after it.
		showProgressDialog();
		getProgressList();
	}
	@ItemClick
	void listviewItemClicked(SearchDetailsModel model) {
		Dialog alert = DialogUtil.createDetailsDialog(this, model.getName(),
				model.getContent());
		alert.show();
	}
}
