/*
 * Shows the detail rows for one search item in a list titled with the text passed in. The item and
 * its table arrive as intent extras; rows are fetched off the main thread through DataSearchLogic
 * and given to the list on the UI thread, with a progress dialog shown meanwhile. Tapping a row
 * opens a dialog with that row's name and content.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchDetailsAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.DataSearchLogic;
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

@EActivity(R.layout.activity_search_details)
public class SearchDetailActivity extends BaseActivity {
    @Extra("content")
    String content;
    @Extra("itemid")
    String itemid;
    @Extra("tableid")
    String tableid;

    @Bean
    SearchDetailsAdapter adapter;

    @ViewById(R.id.title)
    protected TextView mTitle;

    @ViewById(R.id.listview)
    protected ListView mListView;

    @AfterViews
    public void initView() {
        // AndroidAnnotations already injects these extras; reading them again here overwrites the
        // fields only when the intent carries extras.
        if (getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("content");
            itemid = getIntent().getExtras().getString("itemid");
            tableid = getIntent().getExtras().getString("tableid");
        }
        mTitle.setText(content);
        mListView.setAdapter(adapter);
        // The background call returns at once; updateSearchList dismisses the progress dialog in
        // its finally block whatever the result.
        getSearchDetails();
        showProgressDialog();
    }

    @Background
    void getSearchDetails() {
        List<SearchDetailsModel> models = null;
        try {
            // A failed fetch is logged and leaves models null, which the UI step reports as no
            // data.
            models = DataSearchLogic.Instance().getDataDetails(this, tableid, itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateSearchList(models);
    }

    @UiThread
    void updateSearchList(List<SearchDetailsModel> models) {
        try {
            if (models != null && models.size() > 0) {
                adapter.appendList(models);
            } else {
                showToast("暂无数据");
            }
        } catch (Exception e) {
        } finally {
            dismissProgressDialog();
        }

    }

    @ItemClick
    void listviewItemClicked(SearchDetailsModel model) {
        DialogUtil.createDetailsDialog(SearchDetailActivity.this, model.getName(), model.getContent())
                  .show();
    }
}
