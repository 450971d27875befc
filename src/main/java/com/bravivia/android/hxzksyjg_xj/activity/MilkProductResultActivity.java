/*
 * Shows the results of a dairy product name/date search in an animated list. After injection the
 * cache key is built from the search terms and a progress dialog appears. Once views are bound,
 * the list is set up and data is loaded. That data comes from a background query online or from
 * the cache offline. Both paths end in getResult on the UI thread, which fills the adapter and the
 * position-aligned model list and closes the progress dialog. Tapping a row opens its details by
 * id.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.MilkQueryResultAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.MilkModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MilkResultJsonUtils;
import com.bravivia.android.hxzksyjg_xj.viewgroup.InitView;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Result list for a name/date milk search. The last non-empty response is cached under the key
 * milkResult, which holds the name and date, and shown when offline.
 */
@EActivity(R.layout.activity_milkresult)
public class MilkProductResultActivity extends BaseActivity {

    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.no_data)
    protected ImageView mNoData;

    /**
     * Kept in the same order as the adapter's rows so that a clicked position indexes the right
     * model.
     */
    private List<MilkModel> mListModels;
    /**
     * Cache key; replaced in init by the prefix followed by the name and date extras, so each
     * search pair has its own cached response.
     */
    private String milkResult = "乳制品查询";
    @Bean
    MilkQueryResultAdapter milkQueryResultAdapter;

    /**
     * Runs after init, so the cache key and model list already exist when loadData runs.
     */
    @AfterViews
    public void initView() {
        // Sets an app-wide static before loading; its effect lies outside this class.
        App.TXT_TYPE = 1;
        InitView.instance().initListView(mListView, this);
        initListViewAnim();
        loadData();
    }

    @AfterInject
    protected void init() {
        milkResult = "乳制品查询" + getIntent().getStringExtra("param_name") + getIntent().getStringExtra("param_date");
        mListModels = new ArrayList<MilkModel>();
        showProgressDialog();
    }

    public void initListViewAnim() {
        // The card animation adapter wraps the result adapter and is what the list actually uses,
        // so rows appended to milkQueryResultAdapter appear through it.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(milkQueryResultAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // Results arrive in one batch, so the list is told there is no further page to load.
        mListView.setHasMore(false);
    }

    /**
     * Online, the query runs on a background thread and getResult closes the dialog; offline, a
     * missing cache entry leaves the list empty with only the no-network toast.
     */
    private void loadData() {
        if (hasNetWork()) {
            loadMilkList();
        } else {
            showToast(getString(R.string.not_network));
            String result = getCacheStr(milkResult);
            if (!StringUtils.isEmpty(result)) {
                getResult(result);
            }
            dismissProgressDialog();
        }
    }

    /**
     * Runs on the UI thread whichever thread calls it. An empty string or an empty parsed list
     * shows a no-data toast. Otherwise rows are appended and the raw response overwrites the cache
     * for this key. Either way the list's bottom state and the progress dialog are closed.
     */
    @UiThread
    public void getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast("暂无数据！");

        } else {
            List<MilkModel> mListModel = MilkResultJsonUtils.instance(
                    MilkProductResultActivity.this).readJsonMilkRusultListModles(
                    result);
            if (mListModel.size() > 0) {
                mNoData.setVisibility(View.GONE);
                // Both the adapter and mListModels receive the same list in the same order,
                // keeping row positions and models aligned.
                milkQueryResultAdapter.appendList(mListModel);
                mListModels.addAll(mListModel);
                // Only a response that parsed to at least one row is cached, so an empty reply
                // never replaces an earlier good one.
                setCacheStr(milkResult, result);
            } else {
                showToast("暂无数据！");
            }
        }
        mListView.onBottomComplete();
        dismissProgressDialog();
    }

    /**
     * Runs off the UI thread, so the network call does not block drawing; results go back through
     * getResult.
     */
    @Background
    public void loadMilkList() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        try {
            String milkName = bundle.getString("param_name");
            String milkDate = bundle.getString("param_date");

            String result = ArticleLogic.Instance().getMilkResult(
                    MilkProductResultActivity.this, milkName, milkDate);
            getResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            getResult("");
        }
    }

    /**
     * Opens the details screen with the row's id as "detailId", only when
     * DateUtils.isFastDoubleClick() returns true.
     */
    @ItemClick(R.id.listview)
    protected void onItemClick(int position) {
        if (DateUtils.isFastDoubleClick()) {
            MilkModel model = mListModels.get(position);
            String detailId = model.getId();
            Bundle bundle = new Bundle();
            bundle.putString("detailId", detailId);
            openActivity(MilkProductDetailsActivity_.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟统计
         * 统计时长
         */
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 友盟统计
         * 统计时长
         */
        MobclickAgent.onPause(this);
    }

}
