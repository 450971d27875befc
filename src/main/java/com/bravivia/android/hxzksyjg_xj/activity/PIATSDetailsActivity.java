/*
 * Shows the result of a drug supervision code lookup. At startup it reads the code from the extras
 * and the device id from the telephony service. It then runs the query on a background thread if a
 * network is present. A return code of 0 fills the screen through setData on the UI thread. A
 * return code of 1, any other code, or an exception is sent to a Handler on the main thread, which
 * shows a message and closes the screen. The help icon opens a fixed notice dialog.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.PIATSNewLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.PIATSModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_medicine_details)
public class PIATSDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values copied out of the model in setData; only piatsCode and imei are read elsewhere, as
     * the query arguments.
     */
    String piatsCode;
    String med_issafe;
    String med_name;
    String med_state;
    String med_imgurl;
    String med_flow;
    String med_factory;
    String med_count;
    String med_date;
    String med_safe_date;
    String med_standard;
    String med_type;
    String med_number;
    String med_safe_type;
    String imei;

    /**
     * Starts as an empty model and is replaced by the background query's result.
     */
    private PIATSModel model = new PIATSModel();
    /**
     * 标题
     **/
    @ViewById(R.id.title)
    TextView mTitle;
    @ViewById(R.id.top_help)
    ImageView mHelp;
    /**
     * 图片
     **/
    @ViewById(R.id.img_medicine)
    ImageView mImg;
    /**
     * 药品名
     **/
    @ViewById(R.id.med_name)
    TextView mName;
    /**
     * 生产厂家
     **/
    @ViewById(R.id.med_factory)
    TextView mFactory;
    @ViewById(R.id.med_title_name)
    TextView mTitlename;
    @ViewById(R.id.med_number)
    TextView mNumber;
    /**
     * 生产批号
     **/
    @ViewById(R.id.med_count)
    TextView mCount;
    /**
     * 生产日期
     **/
    @ViewById(R.id.med_date)
    TextView mDate;
    /**
     * 安全期
     **/
    @ViewById(R.id.med_safe_date)
    TextView mSafeDate;
    @ViewById(R.id.med_standard)
    TextView mStandard;
    @ViewById(R.id.med_type)
    TextView mType;
    @ViewById(R.id.med_state)
    Button mState;
    @ViewById(R.id.icon_flow)
    ImageView mFlowIcon;
    @ViewById(R.id.icon_no)
    ImageView mNoIcon;
    @ViewById(R.id.icon_receive)
    ImageView mReceiveIcon;
    @ViewById(R.id.icon_sale)
    ImageView mSaleIcon;
    @ViewById(R.id.med_flow)
    TextView mFlow;
    /**
     * 安全
     **/
    @ViewById(R.id.med_good)
    ImageView mGood;
    /**
     * 不安全
     **/
    @ViewById(R.id.med_bad)
    ImageView mBad;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options = Options.getListOptions();

    /**
     * Requires a "piatsCode" extra. The device id is fetched before loading because the query
     * needs both values. The progress dialog shown here is closed by setData, the Handler or the
     * offline branch.
     */
    @AfterViews
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        piatsCode = bundle.getString("piatsCode");

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        mHelp.setOnClickListener(this);
        showProgressDialog();
        // The query itself runs in the background, so this catch only covers starting the load;
        // errors in the query are handled inside loadDetailsList.
        try {
            loadData();
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Routes by return code: 1 sends message 0 (no data for this code), 0 displays the model, and
     * any other code or an exception sends message 1 (transfer error).
     */
    @Background
    public void loadDetailsList() {
        try {
            model = PIATSNewLogic
                    .Instance()
                    .getPTATSNewList(PIATSDetailsActivity.this,
                            piatsCode, imei);
            if (model.getRetcode() == 1) {
                Message msg = handler.obtainMessage(0);
                handler.sendMessage(msg);
            } else if (model.getRetcode() == 0) {
                setData(model);
            } else {
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread. It closes the progress dialog, loads the thumbnail or a bundled
     * placeholder when the URL is empty, and copies each field into its view.
     */
    @UiThread
    public void setData(PIATSModel model) {
        dismissProgressDialog();
        //图片
        med_imgurl = model.getThumb_url();
        if (med_imgurl.equals("")) {
            mImg.setImageResource(R.drawable.img_medicine);
        } else {
            imageLoader.displayImage(med_imgurl, mImg, options);
        }
        //药品名
        med_name = model.getTitle();
        mTitlename.setText(med_name);
        mName.setText(med_name);
        //生产厂家
        med_factory = model.getManufacturer();
        mFactory.setText(med_factory);
        //生产批号
        med_count = model.getProduction_batch();
        mCount.setText(med_count);
        //生产日期
        med_date = model.getProduction_date();
        mDate.setText(med_date);
        //安全期
        med_safe_date = model.getExpiry_date();
        mSafeDate.setText(med_safe_date);
        //规格
        med_standard = model.getPkg_spec();
        mStandard.setText(med_standard);
        //药品类型
        med_type = model.getCategory();
        mType.setText(med_type);
        //批准文号
        med_number = model.getLicense_number();
        mNumber.setText(med_number);
        // Expired is compared as the strings "false" and "true"; any other value leaves both the
        // safe and unsafe icons as the layout set them.
        if (model.getExpired().equals("false")) {
            mGood.setVisibility(View.VISIBLE);
            mBad.setVisibility(View.GONE);
        }
        if (model.getExpired().equals("true")) {
            mGood.setVisibility(View.GONE);
            mBad.setVisibility(View.VISIBLE);
        }
        //流通状态
        mState.setText(model.getStatus());
        // Each status keyword shows its own icon independently, so a status containing several
        // keywords shows several icons, and any match hides the no-status icon.
        if (model.getStatus().contains("已流向")) {
            mFlowIcon.setVisibility(View.VISIBLE);
            mNoIcon.setVisibility(View.GONE);
        }
        if (model.getStatus().contains("签收")) {
            mReceiveIcon.setVisibility(View.VISIBLE);
            mNoIcon.setVisibility(View.GONE);
        }
        if (model.getStatus().contains("售出")) {
            mSaleIcon.setVisibility(View.VISIBLE);
            mNoIcon.setVisibility(View.GONE);
        }
        //流向
        mFlow.setText(model.getFlow());
    }

    /**
     * Created on the main thread, so messages sent from the background query are handled on the UI
     * thread, where views, toasts and finish may be used.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases close the dialog, show a message and pause for one second before finish.
            // Message 0 means no data for this code and message 1 a transfer error. Any other
            // message is ignored.
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    showToast("未查到此监管码相关数据");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
                case 1:
                    dismissProgressDialog();
                    showToast("监管码数据传输异常，请稍后再试");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * Without a network the query is not attempted; the screen stays open with empty fields after
     * the no-network toast.
     */
    private void loadData() {
        if (hasNetWork()) {
            loadDetailsList();
        } else {
            showToast(getString(R.string.not_network));
            dismissProgressDialog();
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

    /**
     * Only the help icon registers this listener; it shows a fixed dialog stating that results
     * come from drug circulation records and directing questions to the dealer or the local 12331
     * line.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_help:
                DialogUtil
                        .createDetailsDialog(
                                PIATSDetailsActivity.this,
                                "提  示",
                                "\t\t\t\t该查询结果源于药品数据流通信息，如有疑问或存在其他异常，请与经销商沟通或拨打当地12331进行咨询。")
                        .show();
                break;
        }

    }

}
