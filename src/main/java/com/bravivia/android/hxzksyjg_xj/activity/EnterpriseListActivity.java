/*
 * Lists the enterprises for the area code and search name passed in the intent extras. Online,
 * loadArticleList fetches the JSON on a background thread and getResult parses it on the UI
 * thread; offline, the last cached response under the same key is shown instead. Parsed items go
 * both into the adapter and into mListModels, whose positions item clicks use to open the detail
 * screen. Pull-to-refresh sets isRefresh so the next non-empty result replaces the list instead of
 * extending it.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.EnterpriseAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.EnterpriseLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.EnterpriseJsonUtils;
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
 * 企业搜索列表
 * 
 */
@EActivity(R.layout.activity_article_common)
public class EnterpriseListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @ViewById(R.id.title)
    protected TextView mTitle;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.no_data)
    protected ImageView mNoData;
    @Bean
    protected EnterpriseAdapter mEnterpriseAdapter;
    /**
     * Set by onRefresh and cleared only when a result with at least one item arrives, so after an
     * empty refresh the next good result still replaces the old list.
     */
    private boolean isRefresh = false;
    /**
     * Kept in the same order as the adapter's items so an item click position can pick its model.
     */
    private List<EnterpriseModel> mListModels;
    /**
     * Cache key built in init from the area code and name; for areacode "1301" and an empty name
     * it is 企业列表1301. When an extra is missing, the null concatenates as the text "null".
     */
    private String enterpriseList;
    private String areacode,areaname;
    @AfterInject
    protected void init() {
        enterpriseList = "企业列表";
        mListModels = new ArrayList<>();
        // The dialog shown here is dismissed by getResult or by the offline branch of loadData.
        showProgressDialog();
        try {
            areacode = (String) getIntent().getExtras().get("areacode");
            areaname = (String) getIntent().getExtras().get("areaname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        enterpriseList += areacode + areaname;
    }

    @AfterViews
    public void initView() {
        mTitle.setText("企业查询");
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        initListViewAnim();
    }

    public void initListViewAnim() {
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(
                mEnterpriseAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        mListView.setOnBottomListener(this);
        // The first load starts only here, after the adapter and the bottom listener are attached.
        loadData(areacode,areaname);
    }

    /**
     * Online, the list is fetched in the background. Offline, the last cached response for this
     * area and name is shown.
     */
    private void loadData(String areacode,String areaname) {
        if (hasNetWork()) {
            loadArticleList(areacode,areaname);
        } else {
            showToast(getString(R.string.not_network));
            String result = getCacheStr(enterpriseList);
            if (!StringUtils.isEmpty(result)) {
                getResult(result);
            } else {
                swipeLayout.setRefreshing(false);
                mListView.onBottomComplete();
            }
            dismissProgressDialog();
        }
    }

    @Background
    public void loadArticleList(String areacode,String areaname) {
        try {
            String result =EnterpriseLogic.Instance().getEnterpriseList(this,
                    areacode, areaname);
            getResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty result still goes to getResult, so the dialog and indicators
            // stop.
            getResult("");
        }
    }

    /**
     * The progress dialog and the refresh and bottom indicators are always stopped.
     */
    @UiThread
    public void getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast("暂无数据！");
        } else {
            List<EnterpriseModel> mListModel = EnterpriseJsonUtils.instance(this)
                    .readJsonObject(result);
            if (mListModel.size() > 0) {
                mNoData.setVisibility(View.GONE);
                if (isRefresh) {
                    mEnterpriseAdapter.clear();
                    mListModels.clear();
                    isRefresh = false;
                }
                mEnterpriseAdapter.appendList(mListModel);
                mListModels.addAll(mListModel);
                // Only a response with at least one parsed item is cached, so an empty reply never
                // replaces a cached list.
                setCacheStr(enterpriseList, result);
            } else {
                showToast("暂无数据！");
            }
        }
        swipeLayout.setRefreshing(false);
        mListView.onBottomComplete();
        dismissProgressDialog();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        loadData(areacode,areaname);
    }

    @Override
    public void onClick(View view) {
        // Registered as the list's bottom listener; reaching the bottom only stops the indicators,
        // and no further page is requested.
        swipeLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(int position) {
        if (DateUtils.isFastDoubleClick()) {
            // Opens the detail screen only when DateUtils.isFastDoubleClick() returns true,
            // passing the model under the key that EnterpriseDetailActivity reads in initView.
            EnterpriseModel enterpriseModel = mListModels.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("enterpriseModel", enterpriseModel);
            openActivity(EnterpriseDetailActivity_.class, bundle, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent needs its onResume and onPause calls paired to track each session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
