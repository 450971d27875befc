/*
 * A medicine search screen with two input areas: area1 holds three text fields searched together,
 * and area2 holds one code field. The "view" extra picks which area and heading show first, and
 * the position extra can hide area1 and relabel area2 for barcode entry. The two tab clicks slide
 * an indicator image, sized in a pre-draw listener to half the layout width, and swap the areas.
 * searchBy1 sends the three fields to MedicineQueryResultActivity_, and searchBy2 checks the code
 * length before opening PIATSDetailsActivity_. A scanned code is fed back through searchBy2, so it
 * passes the same checks.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.CaptureActivity_;
import com.bravivia.android.hxzksyjg_xj.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 药品查询
 */
@EActivity(R.layout.activity_piats_new)
public class MedicineQueryActivity extends BaseActivity {

    @ViewById(R.id.title)
    protected TextView mTitle;

    /**
     * Indicator image; its width is set to half of mLayout once measured, and moveTo slides it
     * along X.
     */
    @ViewById(R.id.xiaosanjiao)
    ImageView mView;

    @ViewById(R.id.layout)
    protected LinearLayout mLayout;

    @ViewById(R.id.dzjgm)
    protected TextView title1;

    @ViewById
    LinearLayout area1;

    @ViewById
    LinearLayout area2;

    @ViewById
    EditText pzwh;

    @ViewById
    EditText ypmc;

    @ViewById
    EditText scqy;

    @ViewById
    EditText piatsCode;

    @ViewById
    Button searchBy2;

    @ViewById
    TextView lable2;

    /**
     * Position passed in by the caller. Values 3–6 switch to barcode labels in changView. Values 0
     * and 3–6 are the only ones for which searchBy2Switch opens a details screen.
     */
    @Extra
    int position;
    String title;
    /**
     * X translation where the indicator ends after the last moveTo, used as the start of the next
     * animation; it is either 0 or PointerWidth.
     */
    private int currentX;
    /**
     * Guards the pre-draw listener so the indicator width is set only once, even though the
     * listener stays registered and runs before every draw.
     */
    boolean hasMeasured = false;

    @AfterViews
    public void initView() {
        // Values other than 1 or 2 leave both areas as the layout defines them.
        int flag = this.getIntent().getExtras().getInt("view");
        switch (flag) {
            case 1:
                area1.setVisibility(View.VISIBLE);
                area2.setVisibility(View.GONE);
                title1.setText("药品");

                break;
            case 2:
                area1.setVisibility(View.GONE);
                area2.setVisibility(View.VISIBLE);
                title1.setText("电子监管码");

                break;
            default:
                break;
        }

        // Runs after the flag switch, so for positions 3–6 it hides area1 even when flag 1 has
        // just shown it.
        changView(position);
        // The layout width is not known until the first layout pass, so the sizing is deferred to
        // a pre-draw callback.
        getPoingerWidth();
    }

    public static final int SCAN_QRCODE_REQUEST_CODE = 3333;
    /**
     * Stays 0 until the first pre-draw, so a tab click before then animates to 0.
     */
    private int PointerWidth;
    private final int DURATION = 500;

    public void getPoingerWidth() {
        ViewTreeObserver vto = mLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    int width = mLayout.getMeasuredWidth();
                    hasMeasured = true;
                    ViewGroup.LayoutParams para = mView.getLayoutParams();
                    // Two tabs share the width. For example, a 720 px layout gives a 360 px
                    // indicator, and tab cpm then moves it to translation 360.
                    PointerWidth = width / 2;
                    para.width = PointerWidth;
                    mView.setLayoutParams(para);
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    @Click({R.id.pzwhm, R.id.cpm})
    public void onChooseXiaoSanJiao(View v) {
        switch (v.getId()) {
            case R.id.pzwhm:
                moveTo(0 * PointerWidth, 0);
                // The arguments are in (hide, show) order, so this shows area1 for the pzwhm tab.
                setViewGone(area2, area1);
                break;
            case R.id.cpm:
                moveTo(1 * PointerWidth, 1);
                setViewGone(area1, area2);
                break;

            default:
                break;
        }
    }

    public void setViewGone(View viewToHide, View viewToShow) {
        viewToHide.setVisibility(View.GONE);
        viewToShow.setVisibility(View.VISIBLE);
    }

    private void changView(int position) {
        switch (position) {
            case 3:
            case 4:
            case 5:
            case 6:
                area1.setVisibility(View.GONE);
                lable2.setText("请输入条码信息");
                piatsCode.setHint("条形码");
                break;
            default:
                break;
        }

    }

    /**
     * For positions 1 and 2, or any other value, a valid code triggers nothing and no message is
     * shown.
     */
    private void searchBy2Switch(String code) {
        switch (position) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                Bundle bundle = new Bundle();
                bundle.putString("piatsCode", code);
                // Forwards the position so the details screen receives the same context.
                bundle.putInt("position", position);
                openActivity(PIATSDetailsActivity_.class, bundle);
                break;
            default:
                break;
        }
    }

    private void moveTo(int toLocation, int checkedIndex) {
        // Animates from the previous resting point to the target. currentX is updated at once to
        // index × PointerWidth, which equals toLocation for both callers, so a quick second click
        // starts from the new target.
        ObjectAnimator.ofFloat(mView, "translationX", currentX, toLocation).setDuration(DURATION).start();
        currentX = PointerWidth * checkedIndex;
    }

    @Click
    void searchBy1() {
        // The search is blocked only when all three fields are empty; empty fields are still sent
        // along with the filled ones.
        if (TextUtils.isEmpty(pzwh.getText().toString()) && TextUtils.isEmpty(ypmc.getText().toString())
                && TextUtils.isEmpty(scqy.getText().toString())) {
            showToast("至少填一项条件");
        } else {
            searchBy1Switch();
        }
    }

    private void searchBy1Switch() {
        String paramMediciName = ypmc.getText().toString();
        String paramFactoryName = scqy.getText().toString();
        String paramNumber = pzwh.getText().toString();
        Bundle param = new Bundle();
        param.putString("ypmc", paramMediciName);
        param.putString("scqy", paramFactoryName);
        param.putString("pzwh", paramNumber);
        openActivity(MedicineQueryResultActivity_.class, param);
    }

    @Click
    void searchBy2() {
        String pcode = piatsCode.getText().toString();
        if (TextUtils.isEmpty(pcode)) {
            showToast("请输入条码信息");
        } else if (pcode.length() < 16 || pcode.length() > 20) {
            showToast("监管码输入错误");
        } else {
            searchBy2Switch(pcode);
        }
    }

    @Click
    void barcode() {

        Bundle bundle = new Bundle();
        bundle.putString("title", "药品监管码");
        // The result comes back through onResult under SCAN_QRCODE_REQUEST_CODE.
        openActivity(CaptureActivity_.class, bundle, SCAN_QRCODE_REQUEST_CODE);
    }

    @OnActivityResult(SCAN_QRCODE_REQUEST_CODE)
    void onResult(int resultCode, Intent data) {
        // A cancelled scan or any other result code is ignored without a message.
        if (resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            if (result.length() < 16 || result.length() > 20) {
                showToast("监管码输入错误");
            } else {
                piatsCode.setText(result);
                // Clicking the button runs searchBy2, so the position routing is the same as for
                // typed input.
                searchBy2.performClick();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
