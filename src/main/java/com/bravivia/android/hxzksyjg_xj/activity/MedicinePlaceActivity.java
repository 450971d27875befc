/*
 * Lists the places where one medicine, given by the id intent extra, can be traced, and opens the
 * detail screen for a tapped row. The list view is set up with a card-animation wrapper around the
 * injected adapter before loading starts. Loading uses a background fetch when online and the
 * cached response when offline, and both end in a UI-thread getResult that appends parsed rows,
 * caches non-empty replies and closes the dialog. Each row's pjid and qyid are passed on under the
 * keys MedicineDetailActivity reads.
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
import com.bravivia.android.hxzksyjg_xj.adapter.MedicinePlaceAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.MedicinePlaceModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MedicinePlaceJsonUtils;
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
 * @description: 追溯药品
 */
@EActivity(R.layout.activity_medicineplace)
public class MedicinePlaceActivity extends BaseActivity {
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.no_data)
    protected ImageView mNoData;
    @Bean
    MedicinePlaceAdapter medicinePlaceAdapter;

    /**
     * Holds every row appended to the adapter, in the same order, so a clicked position indexes
     * it.
     */
    private List<MedicinePlaceModel> mListModels;
    /**
     * The cache key holds the medicine id, so offline only this medicine's stored list is shown.
     */
    private String medicinePlace;

    @AfterViews
    public void initView() {
        // loadData comes last so the animated adapter is attached before any rows arrive.
        InitView.instance().initListView(mListView, this);
        initListViewAnim();
        loadData();
    }

    @AfterInject
    protected void init() {
        App.TXT_TYPE = 0;
        // Example: id 7 gives the key 药品地点7.
        medicinePlace = "药品地点" + getIntent().getStringExtra("id");
        // Created here, before loadData can reach getResult.
        mListModels = new ArrayList<MedicinePlaceModel>();
        showProgressDialog();
    }

    /**
     * 网络和缓存加载.
     */
    private void loadData() {
        if (hasNetWork()) {
            loadMedicineList();
        } else {
            showToast(getString(R.string.not_network));

            String result = getCacheStr(medicinePlace);
            if (!StringUtils.isEmpty(result))
                getResult(result);
            dismissProgressDialog();
        }
    }

    public void initListViewAnim() {
        // The wrapper animates rows as they appear and needs the list view set on it before it
        // becomes the list's adapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(
                medicinePlaceAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        mListView.setHasMore(false);
    }

    /**
     * 网络加载数据.
     */
    @Background
    public void loadMedicineList() {
        // Any exception, such as absent extras, becomes an empty result, so the toast, the list
        // completion and the dialog dismissal still happen.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        try {
            String medicineId = extras.getString("id");
            String result = ArticleLogic.Instance().getMedicinePlace(this,medicineId);
            getResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            getResult("");
        }

    }

    /**
     * 拿到服务器数据.
     */
    @UiThread
    public void getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast("暂无数据！");
        } else {
            List<MedicinePlaceModel> mListModel = MedicinePlaceJsonUtils
                    .instance(this).readJsonMedicinePlacetListModles(result);
            if (mListModel.size() > 0) {
                mNoData.setVisibility(View.GONE);
                // Rows are appended, not replaced, in both the adapter and mListModels, so a
                // second call would add them again.
                medicinePlaceAdapter.appendList(mListModel);
                mListModels.addAll(mListModel);
                setCacheStr(medicinePlace, result);
            } else {
                // An empty parse leaves the no-data image as it was.
                showToast("暂无数据！");
            }
        }
        // The list's loading state and the dialog are ended on every path.
        mListView.onBottomComplete();
        dismissProgressDialog();
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(int position) {
        // The detail screen opens only when DateUtils.isFastDoubleClick() returns true.
        if (DateUtils.isFastDoubleClick()) {
            MedicinePlaceModel model = mListModels.get(position);
            String pjid = model.getPjid();
            String qyid = model.getQyid();

            Bundle bundle = new Bundle();
            // These keys must match the ones MedicineDetailActivity reads for its request and its
            // cache key.
            bundle.putString("pjid", pjid);
            bundle.putString("qyid", qyid);
            openActivity(MedicineDetailActivity_.class, bundle);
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
