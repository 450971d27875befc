/*
 * Shows one enterprise passed in the intent extras and lets the user rate it, write an evaluation,
 * attach camera photos, phone a fixed number or open the report screen. initView reads the
 * "enterpriseModel" extra, fills the first tip from the enterprise type and counts earlier
 * evaluations of the same name in the local database. The radio group keeps the chosen rating in a
 * static field. The submit click saves an EvaluateModel row through saveData and closes the screen
 * only when that save succeeded. Camera results come back through onActivityResult, which adds
 * each photo to mPhotoModels and redraws the grid adapter from that list.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.PhotoAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.EvaluateModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.PhotoModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.PhotoUtil;
import com.bravivia.android.hxzksyjg_xj.widget.OtherGridView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_enter_details)
public class EnterpriseDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @ViewById(R.id.title)
    protected TextView mTitle;
    @ViewById(R.id.item_title)
    protected TextView mIetmTitle;
    @ViewById(R.id.tips1)
    protected TextView mTips1;
    @ViewById(R.id.tips2)
    protected TextView mTips2;
    @ViewById(R.id.open_close)
    protected TextView mOpenOrClose;
    @ViewById(R.id.photo_list)
    protected OtherGridView mPhotoList;
    @ViewById(R.id.edit_tel)
    protected EditText mTel;
    @ViewById(R.id.rb1)
    protected RadioButton button1;
    @ViewById(R.id.text_evaluate)
    protected TextView mTextevaluate;
    @ViewById(R.id.edit_evaluate)
    protected EditText mEvaluate;
    /**
     * Rating from the radio group, 1 to 4, written by onCheckedChanged and stored with each saved
     * evaluation. Being static, it is shared by every instance of this screen and keeps its value
     * after the screen closes.
     */
    private static int RAIDOBTN_STATE =  1;
    @Bean
    protected PhotoAdapter mPhotoAdapter;
    private PhotoModel mPhotoModel;
    private EnterpriseModel enterpriseModel;
    /**
     * Photos taken on this screen. initView creates the list, and onDestroy clears and nulls it
     * only when it holds at least one photo.
     */
    public List<PhotoModel> mPhotoModels;
    /**
     * Local database handle created in initView and used both for the evaluation count and for
     * saveData, so saving depends on initView having run.
     */
    private DbUtils db;
    @AfterViews
    public void initView() {
        db = DbUtils.create(this);
        ((RadioGroup) findViewById(R.id.rating_group)).setOnCheckedChangeListener(this);
        // Checked after the listener is attached, so the group reports rb1 to onCheckedChanged
        // whenever this call actually changes the check.
        button1.setChecked(true);//选中RadioButton_1
        mTitle.setText("省食药监局请您参与");
        mPhotoModels = new ArrayList<PhotoModel>();
        mPhotoList.setAdapter(mPhotoAdapter);
        if (getIntent().getExtras().getSerializable("enterpriseModel") != null) {
            enterpriseModel = (EnterpriseModel) getIntent().getExtras().getSerializable("enterpriseModel");
            mIetmTitle.setText(enterpriseModel.getQym());
            initTips1(enterpriseModel.getQylx());
        }
        // The count query reads enterpriseModel, so it relies on the extra read above; a
        // DbException is only logged and leaves the evaluate text unchanged.
        try {
           long size =  db.count(Selector.from(EvaluateModel.class)
                    .where("name", "=", enterpriseModel.getQym()));
            // Counts rows whose name equals this enterprise's name: with 0 rows the first-reviewer
            // text is shown, and with 3 rows the text reads 第4, since the new evaluation would be
            // the fourth.
            if (size<1){
                mTextevaluate.setText("恭喜，您是首位评价该医院的");
            }else{
                mTextevaluate.setText("您是第"+(size+1)+"评价该店的");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the enterprise type to the first tip. 酒店 reuses the 餐饮 tip, and a type not listed
     * leaves mTips1 unchanged. type must not be null.
     */
    private void initTips1(String type){
        if(type.equals("餐饮")){
            mTips1.setText(R.string.dinner_tip1);
        }else if(type.equals("超市")){
            mTips1.setText(R.string.market_tip1);
        }else if(type.equals("药店")){
            mTips1.setText(R.string.drugstore_tip1);
        }else if(type.equals("酒店")){
            mTips1.setText(R.string.dinner_tip1);
        }else if(type.equals("医院")){
            mTips1.setText(R.string.hospital_tip1);
        }else if(type.equals("学校")){
            mTips1.setText(R.string.school_tip1);
        }
    }

    /**
     * Same type mapping as initTips1 but for the second tip; it runs on each expand in
     * onOpenOrClose, not in initView.
     */
    private void initTips2(String type){
        if(type.equals("餐饮")){
            mTips2.setText(R.string.dinner_tip2);
        }else if(type.equals("超市")){
            mTips2.setText(R.string.market_tip2);
        }else if(type.equals("药店")){
            mTips2.setText(R.string.drugstore_tip2);
        }else if(type.equals("酒店")){
            mTips2.setText(R.string.dinner_tip2);
        }else if(type.equals("医院")){
            mTips2.setText(R.string.hospital_tip2);
        }else if(type.equals("学校")){
            mTips2.setText(R.string.school_tip2);
        }
    }

    @Click(R.id.submit)
    public void onCommit(View v){
        if(saveData()){
            showToast("提交成功，感谢您的参与！");
            this.finish();
        }
    }

    @Click(R.id.call_layout)
    public void onCallPhone(View v){
        // ACTION_CALL places the call directly rather than opening the dialer, which on Android
        // needs the CALL_PHONE permission.
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12331"));
        startActivity(i);
    }

    @Click(R.id.open_close_layout)
    public void onOpenOrClose(View v){
        // The label doubles as the state: "更多" means the second tip is hidden, so a click fills
        // and shows it and switches the label to "收起", and the next click hides it again.
        if(mOpenOrClose.getText().equals("更多")){
            mOpenOrClose.setText("收起");
            initTips2(enterpriseModel.getQylx());
            mTips2.setVisibility(View.VISIBLE);
        }else{
            mOpenOrClose.setText("更多");
            mTips2.setVisibility(View.GONE);
        }
    }

    @Click(R.id.complain_report)
    public void onTouSuJuBao(View v){
        openActivity(ReportActivity_.class);
    }

    @Click(R.id.take_photo_layout)
    public void onTakePhoto(View v){
        // If no app can handle the capture intent, startActivityForResult throws and the user sees
        // the camera-check toast instead of a crash.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("请检查摄像头装备是否良好");
        }
    }

    /**
     * Request code that lets onActivityResult tell this camera result apart from others.
     */
    private static final int REQUEST_CODE = 6008;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE: //拍照
                // A photo is kept only when external storage is mounted.
                if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Bundle bundle = data.getExtras();
                    mPhotoModel = new PhotoModel();
                    mPhotoModel.setFileBitmap(PhotoUtil.getRCB(bundle, 10.0F));
                    mPhotoModel.setFilePath(PhotoUtil.getImgFile(bundle));
                    // Location and address come from sticky EventBus events posted elsewhere; when
                    // no BDLocation is posted, the photo keeps no address or coordinates. The +""
                    // concatenation turns each value into text.
                    BDLocation mLocation = EventBus.getDefault().getStickyEvent(BDLocation.class);
                    if (mLocation != null) {
                        mPhotoModel.setAddress(EventBus.getDefault().getStickyEvent(String.class)+"");
                        mPhotoModel.setLongitude(mLocation.getLongitude()+"");
                        mPhotoModel.setLatitude(mLocation.getLatitude()+"");
                    }
                    mPhotoModel.setTime(DateUtils.DateFormat(new Date()));
                    // The adapter is cleared and refilled with the whole list on each new photo,
                    // so every earlier photo appears once along with the new one.
                    mPhotoModels.add(mPhotoModel);
                    mPhotoAdapter.clear();
                    mPhotoAdapter.appendList(mPhotoModels);
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        App.type =1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty list is left in place; only a non-empty one is cleared and dropped.
        if (mPhotoModels.size() > 0) {
            mPhotoModels.clear();
            mPhotoModels = null;
        }
    }

    /**
     * save data
     */
    private boolean saveData() {
        // The phone is checked first, then the evaluation text, with one toast and nothing saved
        // when either is empty. True is returned only after db.save returns; any exception shows
        // the failure toast and returns false, so onCommit keeps the screen open.
        boolean saved = false;
        try {
            if (isNull(mTel.getText().toString())) {
                showToast("请填写电话号码");
            } else if (isNull(mEvaluate.getText().toString())) {
                showToast("请填写评价");
            }else{
                EvaluateModel mEvaluateModel= new EvaluateModel();
                // A random UUID id keeps every submission a separate row, and the name links it to
                // the count shown in initView.
                mEvaluateModel.setId(UUID.randomUUID().toString());
                mEvaluateModel.setName(enterpriseModel.getQym());
                mEvaluateModel.setRadiobtnstate(RAIDOBTN_STATE);
                mEvaluateModel.setTel(mTel.getText().toString());
                mEvaluateModel.setEvaluate(mEvaluate.getText().toString());
                //保存数据到数据库
                db.save(mEvaluateModel);
                saved=true;

            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("提交失败！");
        }
        return saved;
    }

    /**
     * check is null
     */
    private boolean isNull(String input) {
        return TextUtils.isEmpty(input);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each of the four buttons maps to its rating; any other id leaves the last rating in
        // place.
        switch (checkedId) {
            case R.id.rb1:
                RAIDOBTN_STATE = 1;
                break;
            case R.id.rb2:
                RAIDOBTN_STATE = 2;
                break;
            case R.id.rb3:
                RAIDOBTN_STATE = 3;
                break;
            case R.id.rb4:
                RAIDOBTN_STATE = 4;
                break;
        }

    }
}
