/*
 * Builds the dairy product query screen, which offers two searches: by product name and production
 * date, which opens MilkProductResultActivity, or by a typed or scanned code, which opens
 * MilkProductDetailsActivity. The position extra picks the mode; positions 3 to 6 keep only the
 * code search, relabelled for barcodes. A sliding pointer under two tab labels switches between
 * the search areas, and SELECTED_INDEX remembers the choice so the query tab can restore it. A
 * footer radio group swaps to a tips view or launches a separate review screen. Then it snaps back
 * to the query tab.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.CaptureActivity_;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.utils.DateTimeHelper;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.widget.calendar.CalendarView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_milkproduct_query)
public class MilkProductQueryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CalendarView.OnDateSelectedListener {
    /**
     * currentX is the pointer's present translationX in pixels and PointerWidth is half the
     * measured tab-bar width; PointerWidth stays 0 until the first pre-draw pass, so a tab tap
     * before then animates to 0.
     */
    private int currentX = 0, PointerWidth;
    // 动画时间
    private final int DURATION = 500;

    /**
     * 标杆
     **/
    @ViewById(R.id.xiaosanjiao)
    ImageView mView;
    @ViewById(R.id.milkbar_check)
    RadioButton mRadioButton;
    @ViewById(R.id.milk_footer)
    RadioGroup mRadioGroup;
    @ViewById(R.id.tip_content)
    TextView tip_content;
    //查询区域1
    @ViewById
    LinearLayout area1;
    @ViewById
    LinearLayout area2;
    @ViewById
    TextView lable2;
    @ViewById
    EditText milk_name;
    @ViewById
    EditText scrq;
    @ViewById
    EditText piatsCode;
    @ViewById
    Button searchBy2;
    /**
     * Bound to the same view as mLayout; the measuring code reads mLayout while showTips and
     * hideTips toggle this reference.
     */
    @ViewById(R.id.layout)
    LinearLayout layout;
    @ViewById(R.id.tips)
    TextView tips;
    /**
     * Bound to the same view as mView, so visibility changes here affect the pointer that moveTo
     * animates.
     */
    @ViewById(R.id.xiaosanjiao)
    ImageView xiaosanjiao;

    String title;
    /**
     * Query mode passed by the caller; changView reads it once at setup and searchBy2Switch reads
     * it again on every code search.
     */
    @Extra
    int position;

    @ViewById(R.id.title)
    protected TextView mTitle;
    @ViewById(R.id.layout)
    protected LinearLayout mLayout;

    private CalendarView calendar;
    private Dialog mCalenderDialog;
    public static final int SCAN_QRCODE_REQUEST_CODE = 3333;

    /**
     * 0 means the first search area is chosen, 1 the second; written only by the tab clicks and
     * read by hideTips.
     */
    private int SELECTED_INDEX = 0;

    /**
     * Runs once the views are bound: it applies the mode, arranges to size the pointer, registers
     * for footer changes and builds a calendar dialog that is reused for every date pick.
     */
    @AfterViews
    public void initView() {
        changView(position);
        //初始化标杆宽度
        getPoingerWidth();
        mRadioGroup.setOnCheckedChangeListener(this);

        // The calendar layout is inflated without a parent and becomes the dialog's whole content,
        // so the date field's dialog shows only this calendar.
        View calenView = LayoutInflater.from(MilkProductQueryActivity.this).inflate(R.layout.calendar, null);
        calendar = (CalendarView) calenView.findViewById(R.id.calendar);
        mCalenderDialog = DialogUtil.createCalendarDialog(this);
        mCalenderDialog.setContentView(calenView);
        calendar.setOnDateSelectedListener(this);
    }

    /**
     * Set on the first pre-draw pass so the pointer is sized once, not on every frame.
     */
    boolean hasMeasured = false;

    /**
     * The layout has no width until measured, so the width is read in a pre-draw listener rather
     * than here; the listener stays registered but does nothing after the first pass.
     */
    public void getPoingerWidth() {
        ViewTreeObserver vto = mLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // LinearLayout的宽度
                    int width = mLayout.getMeasuredWidth();
                    hasMeasured = true;
                    // 设置标杆跨度
                    ViewGroup.LayoutParams para = mView.getLayoutParams();
                    // Two tabs share the bar, so each gets half; for a 720 px bar the pointer
                    // becomes 360 px wide and tab 1 starts at x = 360.
                    PointerWidth = width / 2;
                    para.width = PointerWidth;
                    mView.setLayoutParams(para);
                }
                // Returning true lets the current frame draw.
                return true;
            }

        });
    }

    /**
     * Each tab click records the index, slides the pointer to index × PointerWidth and shows the
     * matching area; with PointerWidth 360, choosing the second tab moves it from 0 to 360.
     */
    @Click({R.id.pzwhm, R.id.dzjgm})
    public void onChooseXiaoSanJiao(View view) {
        switch (view.getId()) {
            case R.id.pzwhm:
                SELECTED_INDEX = 0;
                moveTo(SELECTED_INDEX * PointerWidth, SELECTED_INDEX);
                setViewGone(area2, area1);
                break;
            case R.id.dzjgm:
                SELECTED_INDEX = 1;
                moveTo(SELECTED_INDEX * PointerWidth, SELECTED_INDEX);
                setViewGone(area1, area2);
                break;
            default:
                break;
        }

    }

    /**
     * Hides one view and shows the other in one call, keeping the two search areas mutually
     * exclusive.
     */
    public void setViewGone(View viewToHide, View viewToShow) {
        viewToHide.setVisibility(View.GONE);
        viewToShow.setVisibility(View.VISIBLE);
    }

    /**
     * Positions 3 to 6 drop the name/date area and relabel the code field for barcodes; every
     * other position keeps the default layout.
     */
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
     * Only positions 0 and 3 to 6 open the details screen, passing the code as "sfm" and the mode
     * as "position"; any other position leaves the valid code unused.
     */
    private void searchBy2Switch(String code) {
        switch (position) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                Bundle bundle = new Bundle();
                bundle.putString("sfm", code);
                bundle.putInt("position", position);
                openActivity(MilkProductDetailsActivity_.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 移动到
     */
    private void moveTo(int toLocation, int checkedIndex) {
        //设置动画
        ObjectAnimator.ofFloat(mView, "translationX", currentX, toLocation).setDuration(DURATION).start();
        // Records the target as the new start point, so the next animation begins where this one
        // ends even if it runs again before finishing.
        currentX = PointerWidth * checkedIndex;
    }

    /**
     * At least one of name or date must be filled; either may be empty, and both are passed on as
     * typed.
     */
    @Click
    void searchBy1() {
        if (TextUtils.isEmpty(milk_name.getText().toString()) && TextUtils.isEmpty(scrq.getText().toString())) {
            showToast("请至少输入一项");
        } else {
            searchBy1Switch();
        }


    }

    /**
     * The result screen reads these two keys from its extras both for the query and for its
     * offline cache key.
     */
    private void searchBy1Switch() {
        String param_name = milk_name.getText().toString();
        String param_date = scrq.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("param_name", param_name);
        bundle.putString("param_date", param_date);

        openActivity(MilkProductResultActivity_.class, bundle);
    }

    /**
     * Opens the shared calendar dialog; the date then reaches scrq through onDateSelected or
     * onDateUnselected.
     */
    @Click(R.id.scph1)
    public void OnScph(View view) {
        mCalenderDialog.show();
    }

    /**
     * An empty code only shows a prompt; otherwise routing depends on position.
     */
    @Click
    void searchBy2() {
        String pcode = piatsCode.getText().toString();
        if (TextUtils.isEmpty(pcode)) {
            showToast("请输入条码信息");
        } else {
            searchBy2Switch(pcode);
        }
    }

    /**
     * Starts the scanner for a result, titled through the "title" extra; the code comes back in
     * onResult.
     */
    @Click
    void barcode() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "扫描条码");
        openActivity(CaptureActivity_.class, bundle, SCAN_QRCODE_REQUEST_CODE);
    }

    /**
     * On success the scanned text is written into the code field. A programmatic click then sends
     * it through the same empty check and routing as a manual search. A cancelled scan leaves the
     * field unchanged.
     */
    @OnActivityResult(SCAN_QRCODE_REQUEST_CODE)
    void onResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            piatsCode.setText(result);
            //页面跳转，执行模拟点击操作
            searchBy2.performClick();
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


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // milkbar_check returns to the search view, milkbar_tips shows the help text, and
        // milkbar_find opens the review screen with market set.
        switch (checkedId) {
            case R.id.milkbar_check:
                hideTips();
                break;
            case R.id.milkbar_tips:
                showTips();
                break;
            case R.id.milkbar_find:
                final Bundle bundle = new Bundle();
                bundle.putString("market", "超市");
                Intent intent = new Intent();
                intent.setClass(MilkProductQueryActivity.this, GongZhongDianPingActivity_.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // After 100 ms the query button is checked again, which calls back into this
                // listener and runs hideTips, so coming back from the review screen shows the
                // search view rather than a highlighted find tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRadioButton.setChecked(true);
                    }
                }, 100);
                break;
            default:
                break;
        }

    }

    /**
     * 加载提示
     **/
    private void showTips() {
        // Hides the tab bar, pointer and both search areas and shows only the tip text;
        // SELECTED_INDEX is left alone so hideTips can restore the same area.
        layout.setVisibility(View.GONE);
        tips.setVisibility(View.VISIBLE);
        xiaosanjiao.setVisibility(View.GONE);
        area1.setVisibility(View.GONE);
        area2.setVisibility(View.GONE);
        tip_content.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the tab bar and pointer, then shows exactly one search area chosen by
     * SELECTED_INDEX.
     */
    private void hideTips() {
        layout.setVisibility(View.VISIBLE);
        tips.setVisibility(View.GONE);
        xiaosanjiao.setVisibility(View.VISIBLE);
        area1.setVisibility(View.VISIBLE);
        tip_content.setVisibility(View.GONE);
        // The earlier area1 VISIBLE is overridden here when the second tab was chosen, so only one
        // area is ever left showing.
        if (SELECTED_INDEX == 1) {
            setViewGone(area1, area2);
        } else {
            setViewGone(area2, area1);
        }
    }


    /**
     * The dialog closes and the date is written to scrq as yyyy-MM-dd; the helper receives the
     * epoch milliseconds as a decimal string.
     */
    @Override
    public void onDateSelected(Date date) {
        mCalenderDialog.dismiss();
        scrq.setText(DateTimeHelper.getStrTime(date.getTime() + "", "yyyy-MM-dd"));
    }

    /**
     * Treated the same as a selection, so tapping an already chosen day still fills the date field
     * and closes the dialog.
     */
    @Override
    public void onDateUnselected(Date date) {
        mCalenderDialog.dismiss();
        scrq.setText(DateTimeHelper.getStrTime(date.getTime() + "", "yyyy-MM-dd"));
    }
}
