/*
 * Shows the detail of one medicine at one company, identified by the pjid and qyid intent extras.
 * init builds a cache key and opens a progress dialog; after the views exist, loadData either
 * fetches online on a background thread or reads the cached response offline. Both paths end in
 * getResult on the UI thread, which parses the JSON, caches a response that yields entries, fills
 * the text views and closes the dialog.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.MedicineDetailModel;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.MedicineDetailsJsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @description: 药品详细信息
 */
@EActivity(R.layout.activity_medicinedetail)
public class MedicineDetailActivity extends BaseActivity {

    @ViewById(R.id.medicine_name)
    protected TextView mName;
    @ViewById(R.id.factory_name)
    protected TextView mFactory;
    @ViewById(R.id.medicine_city)
    protected TextView mCity;
    @ViewById(R.id.medicine_tel)
    protected TextView mTel;
    @ViewById(R.id.phone_img)
    protected ImageView mPhone;
    @ViewById(R.id.address)
    protected TextView mAddress;
    @ViewById(R.id.medicine_info)
    protected TextView mInfo;
    /**
     * Replaced on each parse; only getResult uses it.
     */
    private List<MedicineDetailModel> mLists = new ArrayList<MedicineDetailModel>();
    /**
     * The cache key holds pjid and qyid, so offline the screen shows only this medicine's stored
     * detail.
     */
    private String medicineDetail;

    @AfterViews
    public void initView() {
        loadData();
    }

    @AfterInject
    protected void init() {
        // Sets the shared static App.TXT_TYPE to 0 for this screen.
        App.TXT_TYPE = 0;
        // Example: pjid 12 and qyid 34 give the key 药品详情1234; a missing extra contributes the text
        // null.
        medicineDetail = "药品详情" + getIntent().getStringExtra("pjid") + getIntent().getStringExtra("qyid");
        // Opened before loading starts; getResult or the offline branch of loadData closes it.
        showProgressDialog();
    }

    @Click(R.id.phone_img)
    public void onCallPhone(View view) {
        // ACTION_CALL dials at once with the displayed text and needs the call permission; the
        // icon is shown only when the number is not 暂无.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + mTel.getText().toString()));
        startActivity(intent);
    }

    /**
     * 判断网络和缓存数据的加载.
     */
    private void loadData() {
        if (hasNetWork()) {
            loadMedicineDetail();
        } else {
            showToast(getString(R.string.not_network));
            // With no cache, the screen keeps its empty views after the toast.
            String result = getCacheStr(medicineDetail);
            if (!StringUtils.isEmpty(result))
                getResult(result);
            dismissProgressDialog();
        }
    }

    /**
     * 加载企业药品信息.
     */
    @Background
    public void loadMedicineDetail() {
        // Runs off the UI thread. Any exception, such as absent extras, is printed and turned into
        // an empty result, so the user still gets the no-data toast and the dialog closes.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        try {
            String pjid = bundle.getString("pjid");// 接受药品信息
            String qyid = bundle.getString("qyid");// 接受企业信息
            String result = ArticleLogic.Instance().getMedicineDetails(this,pjid, qyid);
            getResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            getResult("");
        }
    }

    /**
     * 获得服务器数据.
     */
    @UiThread
    public void getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showToast("暂无数据！");
        } else {
            mLists = MedicineDetailsJsonUtils.instance(this)
                    .readJsonMedicineDetailsListModles(result);
            if (mLists.size() > 0) {
                // The response is cached only when parsing yields at least one model, so an empty
                // or unparsable reply never overwrites a good cache.
                setCacheStr(medicineDetail, result);
                // Each model overwrites the same views, so when there are several entries the last
                // one is shown.
                for (int i = 0; i < mLists.size(); i++) {
                    MedicineDetailModel model = mLists.get(i);
                    mName.setText(model.getMedicineName());
                    mFactory.setText(model.getFactoryName());
                    mCity.setText(model.getCityName());
                    if (!model.getTel().equals("暂无")) {
                        mPhone.setVisibility(View.VISIBLE);
                    } else {
                        mPhone.setVisibility(View.GONE);
                    }
                    mTel.setText(model.getTel());
                    mAddress.setText(model.getAddress());
                    mInfo.setText(model.getInfo());
                }
            }
        }
        // Reached on every path, including the empty-result toast.
        dismissProgressDialog();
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
