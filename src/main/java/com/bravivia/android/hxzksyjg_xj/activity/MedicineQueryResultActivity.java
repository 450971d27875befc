/*
 * Lists medicine search results for the ypmc, scqy and pzwh extras sent by the query screen. init
 * runs after injection, building the cache key and showing the progress dialog. initView runs once
 * the views exist, wiring the animated adapter and starting loadData. When online,
 * loadMedicineList fetches the data on a background thread through ArticleLogic and passes the raw
 * string to getResult on the UI thread; when offline, the string cached under this search's key is
 * shown instead. Tapping a row opens MedicinePlaceActivity_ with that row's id.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.MedicineQueryResultAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.MedicineQueryResultModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MedicineResultJsonUtils;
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

@EActivity(R.layout.activity_medicineresult)
public class MedicineQueryResultActivity extends BaseActivity {


    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    /**
     * Kept in step with the adapter, since both are appended in getResult, so a row position maps
     * to its model in onItemClick.
     */
    private List<MedicineQueryResultModel> mListModels;
    @ViewById(R.id.no_data)
    protected ImageView mNoData;

    @Bean
    public MedicineQueryResultAdapter mMedicineQueryResultAdapter;
    private String medicineResult;

    @AfterViews
    public void initView() {
        InitView.instance().initListView(mListView, this);
        initListViewAnim();
        loadData();
    }

    @AfterInject
    protected void init() {
        // The cache key holds the search fields, so offline mode shows only this search's result.
        medicineResult ="药品查询结果" + getIntent().getStringExtra("ypmc") + getIntent().getStringExtra("scqy")
                + getIntent().getStringExtra("pzwh");
        mListModels = new ArrayList<MedicineQueryResultModel>();
        // The dialog is dismissed either by getResult or by the offline branch of loadData.
        showProgressDialog();
    }


    private void loadData() {
        if (hasNetWork()) {
            loadMedicineList();
        } else {
            showToast(getString(R.string.not_network));
            // If nothing is cached, the list stays empty and only the no-network toast appears.
            String result = getCacheStr(medicineResult);
            if (!StringUtils.isEmpty(result)) {
                getResult(result);
            }
            // Ends the list's loading state and closes the dialog even when no cached text was
            // found.
            mListView.onBottomComplete();
            dismissProgressDialog();
        }
    }

    public void initListViewAnim() {
        // The card animation wraps the data adapter. The animation adapter needs the list view
        // before it becomes that list's adapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mMedicineQueryResultAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // All results come from one request, so the list offers no further pages.
        mListView.setHasMore(false);
    }


    @Background
    public void loadMedicineList() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Any exception, including missing extras, becomes getResult(""), which shows the no-data
        // toast and closes the dialog.
        try {
            String medcineName = bundle.getString("ypmc");
            String factoryName = bundle.getString("scqy");
            String ratifyNumber = bundle.getString("pzwh");
            String result = ArticleLogic.Instance()
                    .getMedicineResult(MedicineQueryResultActivity.this, medcineName, factoryName, ratifyNumber);
            getResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            getResult("");
        }

    }

    @UiThread
    public void getResult(String result) {
        // An empty result covers both an empty response and a failed fetch.
        if (TextUtils.isEmpty(result)) {
            showToast("暂无数据！");
        } else {
            List<MedicineQueryResultModel> mListModel = MedicineResultJsonUtils.instance(MedicineQueryResultActivity.this)
                    .readJsonMedicineRusultListModles(result);
            // If parsing yields zero items, mNoData stays visible and the cache is left unchanged,
            // so an earlier cached result survives.
            if (mListModel.size() > 0) {
                mNoData.setVisibility(View.GONE);
                mMedicineQueryResultAdapter.appendList(mListModel);
                mListModels.addAll(mListModel);
                // The raw JSON is cached rather than the parsed list, so the offline path parses
                // it again through this same method.
                setCacheStr(medicineResult, result);
            } else {

                showToast("暂无数据！");
            }
        }
        mListView.onBottomComplete();
        dismissProgressDialog();
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(int position) {

        if (DateUtils.isFastDoubleClick()) {
            // The position indexes mListModels, which holds items in the same order as the
            // adapter.
            MedicineQueryResultModel model = mListModels.get(position);
            String id = model.getId();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            openActivity(MedicinePlaceActivity_.class, bundle);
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
}
