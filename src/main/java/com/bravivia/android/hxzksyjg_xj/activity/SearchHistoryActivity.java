/*
 * Lists saved search history records, newest first, in a swipe list with card animation, and lets
 * the user clear them or open one. Records are loaded from the xUtils database on a background
 * thread and shown on the UI thread, which also swaps the empty-state image for the clear button.
 * Clearing asks for confirmation, then deletes every stored record and resets the views. Opening a
 * record starts SearchDetailActivity with the bundle keys that screen reads.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchHistoryAdapter;
import com.bravivia.android.hxzksyjg_xj.db.entities.SearchHistoryEntity;
import com.bravivia.android.hxzksyjg_xj.widget.CustomDialog;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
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

@EActivity(R.layout.activity_search_history)
public class SearchHistoryActivity extends BaseActivity {
    @ViewById(R.id.historylistview)
    protected SwipeListView mListView;

    @ViewById(R.id.no_data)
    protected ImageView mImageViewNodata;

    @ViewById(R.id.clear_history)
    protected ImageView mImageViewClearHistory;

    @ViewById(R.id.title)
    protected TextView mTitle;

    @Bean
    SearchHistoryAdapter adapter;

    private DbUtils db;

    @AfterViews
    public void initView() {
        mTitle.setText("浏览搜索记录");
        db = DbUtils.create(this);
        // The list view shows the wrapping animation adapter, while data still goes into adapter,
        // the one it wraps.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        getHistoryList();
    }

    @Background
    void getHistoryList() {
        List<SearchHistoryEntity> searchHistoryEntities = null;
        try {
            // The true flag of orderBy sorts by time in descending order, so the latest records
            // come first; a query error is logged and leaves the list null.
            searchHistoryEntities = db.findAll(Selector.from(SearchHistoryEntity.class)
                                                       .orderBy("time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        updateHistoryList(searchHistoryEntities);
    }

    @UiThread
    void updateHistoryList(List<SearchHistoryEntity> models) {
        // With no records, or after a failed query, the views keep the state the layout gave them.
        if (models != null && models.size() > 0) {
            mImageViewNodata.setVisibility(View.GONE);
            mImageViewClearHistory.setVisibility(View.VISIBLE);
            adapter.appendToList(models);
        }
    }

    @Click(R.id.clear_history)
    void clearHistory() {
        CustomDialog customDialog = new CustomDialog();
        // The listener added below is what runs the deletion, and the dialog is shown only after
        // it is attached.
        final Dialog tip = customDialog.createLoadingDialog(SearchHistoryActivity.this, "提示", "是否删除历史记录？");
        customDialog.addListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // A failed delete is only logged; the screen is still cleared and shows the
                    // empty-state image.
                    db.deleteAll(SearchHistoryEntity.class);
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
    protected void historylistviewItemClicked(SearchHistoryEntity model) {
        Bundle bundle = new Bundle();
        // The keys and string values match what SearchDetailActivity reads: the record's type id
        // becomes tableid, its id becomes itemid, and its name becomes the title.
        bundle.putString("tableid", model.getTypeId() + "");
        bundle.putString("itemid", model.getId() + "");
        bundle.putString("content", model.getName());
        openActivity(SearchDetailActivity_.class, bundle, 0);
    }
}
