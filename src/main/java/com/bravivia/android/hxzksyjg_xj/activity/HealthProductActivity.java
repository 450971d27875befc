/*
 * Health product query screen where searchBy1 requires at least one of the ypmc and scqy fields,
 * then opens MedicineQueryResultActivity_ with both values and an empty pzwh. onResume and onPause
 * report the screen to Umeng analytics.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 保健产品
 */
@EActivity(R.layout.activity_healthproduct_query)
public class HealthProductActivity extends BaseActivity {
    @ViewById(R.id.title)
    protected TextView mTitle;
    @ViewById
    LinearLayout area1;
    @ViewById
    EditText piatsCode, ypmc, scqy;
    @ViewById
    Button searchBy2;
    @ViewById(R.id.layout)
    protected LinearLayout mLayout;
    int position;
    String title;
    //默認是false
    boolean hasMeasured = false;
    @AfterViews
    public void initView() {


    }


    // 隐藏第一个，展示第二个
    public void setViewGone(View viewToHide, View viewToShow) {
        // Both views are changed in one call, so exactly one of the two stays visible.
        viewToHide.setVisibility(View.GONE);
        viewToShow.setVisibility(View.VISIBLE);
    }

    //方式1的查询
    @Click
    void searchBy1() {
        // Only when both fields are blank is a toast shown and no screen opened; one filled field
        // is enough.
        if (TextUtils.isEmpty(ypmc.getText().toString()) && TextUtils.isEmpty(scqy.getText().toString())) {
            showToast("至少填一项条件");
        } else {
            searchBy1Switch();
        }
    }

    private void searchBy1Switch() {
        // Both values are passed even when one is blank, so the result screen receives empty
        // strings for unfilled fields.
        String paramMediciName = ypmc.getText().toString();
        String paramFactoryName = scqy.getText().toString();
        Bundle param = new Bundle();
        param.putString("ypmc", paramMediciName);
        param.putString("scqy", paramFactoryName);
        // pzwh is always sent empty from this screen.
        param.putString("pzwh", "");
        openActivity(MedicineQueryResultActivity_.class, param);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session is resumed after the base class and paused after it as well.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
