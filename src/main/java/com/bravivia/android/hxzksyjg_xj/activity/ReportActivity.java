/*
 * Collects a complaint report from form fields, fills several fields from one shared pick-list
 * dialog, attaches camera photos, and saves the report as a row through xUtils DbUtils. Each
 * picker refills mCityAdapter, from a string-array resource or from a query on a region database
 * opened through DBManager. It then sets currentItem and shows the dialog, and onItemClick reads
 * currentItem to decide which field the tapped entry fills. Region picks chain: the city pick
 * stores the code that the district query filters on. Submitting checks fields in a fixed order,
 * and only when all pass does it save the report and close the screen.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CityAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.PhotoAdapter;
import com.bravivia.android.hxzksyjg_xj.db.DBManager;
import com.bravivia.android.hxzksyjg_xj.domain.model.CityBean;
import com.bravivia.android.hxzksyjg_xj.domain.model.PhotoModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ReportModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.PhotoUtil;
import com.bravivia.android.hxzksyjg_xj.widget.OtherGridView;
import com.lidroid.xutils.DbUtils;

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

/**
 * 投诉功能-简单
 * 
 *
 */
@EActivity(R.layout.activity_report)
public class ReportActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Request code for the camera intent; onActivityResult acts only on results that carry it.
	 */
	private static final int REQUEST_CODE = 6008;
	@ViewById(R.id.title)
	protected TextView mTitle;
	@ViewById(R.id.choose_city2)
	protected Button mChooseCity2;
	@ViewById(R.id.choose_city1)
	protected Button mArea1;
	@ViewById(R.id.choose_city3)
	protected Button mChooseCity3;
	@ViewById(R.id.tousu_type)
	protected Button mTouSuType;
	@ViewById(R.id.toushu_content)
	protected EditText mTouSuContent;
	@ViewById(R.id.photo_list)
	protected OtherGridView mPhotoList;
	@ViewById(R.id.edit_report_company)
	protected EditText mReportcompany;

	@ViewById(R.id.shiqu)
	protected LinearLayout mShiQu;

	@ViewById(R.id.edit_type_name)
	protected EditText mTypename;

	@ViewById(R.id.edit_factory)
	protected EditText mFactory;

	@ViewById(R.id.edit_number)
	protected EditText mNumber;

	/**
	 * Bound to the same view id as mTouSuContent, so the lines added by the quick-content picker
	 * are exactly what saveData checks and saves as the content.
	 */
	@ViewById(R.id.toushu_content)
	protected EditText mContent;

	@ViewById(R.id.edit_name)
	protected EditText mName;

	@ViewById(R.id.edit_tel)
	protected EditText mTel;

	@Bean
	protected CityAdapter mCityAdapter;

	@Bean
	protected PhotoAdapter mPhotoAdapter;

	private PhotoModel mPhotoModel;

	/**
	 * Rows read by initSpinner; it is rebuilt for each query and cleared once handed to the
	 * adapter.
	 */
	private List<CityBean> list;

	private DBManager dbm;
	private Cursor cursor = null;
	private SQLiteDatabase db;
	/**
	 * Holds the name from the last row of the most recent region query.
	 */
	private String name;

	/**
	 * Tells onItemClick which list the shared dialog is showing: 0 districts, 1 cities, 2
	 * complaint types, 3 quick-content lines, 4 provinces.
	 */
	private int currentItem = 1;

	/**
	 * Code of the last picked province, stored by onItemClick.
	 */
	private String cityProSheng;
	/**
	 * Code of the last picked city; the district query is built from it, so the district list
	 * follows whichever city was picked last.
	 */
	private String cityProShi;
	/**
	 * Code of the last picked district.
	 */
	private String cityProXian;
	private Dialog mCityDialog;

	/**
	 * This screen's photos. initView creates the list each time the screen is built.
	 */
	public List<PhotoModel> mPhotoModels;
	private DbUtils dbUtils;

	@AfterViews
	public void initView() {
		// The dialog is built once and reused by every picker; its list view gets mCityAdapter and
		// this activity as click listener, so onItemClick handles taps from all pickers.
		dbUtils = DbUtils.create(this);
		mTitle.setText("投诉举报");
		mCityDialog = DialogUtil.createCity(this, "选择省份");
		list = new ArrayList<CityBean>();
		mPhotoModels = new ArrayList<PhotoModel>();
		DialogUtil.mListView.setAdapter(mCityAdapter);
		DialogUtil.mListView.setOnItemClickListener(this);
		mPhotoList.setAdapter(mPhotoAdapter);
	}

	@Click(R.id.more_phone_support)
	public void onCallPhone(View v) {
		// ACTION_CALL dials the number directly instead of opening the dialer.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:12331"));
		startActivity(phoneIntent);
	}

	@Click(R.id.tousu_type)
	public void onTouSuType(View v) {
		DialogUtil.setCityName("投诉类别", true, this);
		mCityAdapter.clear();
		// Set before the dialog shows so that a tap fills the complaint type button.
		currentItem = 2;
		mCityAdapter.appendList(getListType(R.array.tousu_type));
		mCityDialog.show();
	}

	@Click(R.id.btn_choose)
	public void onTouSuChoose(View v) {
		DialogUtil.setCityName("便捷投诉内容简介", true, this);
		mCityAdapter.clear();
		currentItem = 3;
		// The quick-content choices depend on the chosen type: the button's text is mapped to a
		// string-array id by getTouSuType.
		mCityAdapter
				.appendList(getListType(getTouSuType(mTouSuType.getText().toString())));
		mCityDialog.show();
	}

	/**
	 * 拍照
	 * 
	 */
	@Click(R.id.btn_takePhoto)
	public void onTakePhoto(View v) {
		// Starting the capture throws when no camera app handles the intent; the user then gets a
		// toast instead of a crash.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("请检查摄像头装备是否良好");
		}
	}

	/**
	 * Maps a complaint type name to the string array of its quick-content lines: "超市" gives
	 * shopping_type, and any name not listed, empty text included, gives hotel_type.
	 */
	public int getTouSuType(String typeName) {
		int arrayId = R.array.hotel_type;
		if ("药店".equals(typeName)) {
			arrayId = R.array.yaopin_type;
		} else if ("超市".equals(typeName)) {
			arrayId = R.array.shopping_type;
		} else if ("学校食堂".equals(typeName)) {
			arrayId = R.array.school_type;
		}
		return arrayId;
	}

	@Click({ R.id.choose_city1, R.id.choose_city2, R.id.choose_city3, R.id.commit })
	public void onSerach(View v) {
		// Sets the dialog heading for all four buttons, commit included, before the switch picks
		// the action.
		DialogUtil.setCityName("选择城市", false, this);
		switch (v.getId()) {
		case R.id.choose_city1:
			currentItem = 4;
			mCityDialog.show();
			initSpinner("select * from province");
			break;

		case R.id.choose_city2:
			currentItem = 1;
			mCityDialog.show();
			// The city list is fixed to one parent code, so the province pick does not change it.
			initSpinner("select * from city where pcode='610000'");
			break;

		case R.id.choose_city3:
			mCityDialog.show();
			currentItem = 0;
			// The query text is built by concatenation from the code stored at the last city pick.
			initSpinner("select * from district where pcode='" + cityProShi
					+ "'");
			break;
		case R.id.commit:
			// saveData shows its own toast on each failure, so only success needs one here; the
			// screen closes after a save.
			if (saveData()) {
				showToast("提交成功，感谢您的参与！");
				finish();
			}
			break;
		}
	}

	/**
	 * Runs sql against the region database and replaces the dialog's entries with one CityBean per
	 * row, taking the code column as pcode and the name from column index 2. Errors are only
	 * logged, and the finally block closes cursor and database on every call.
	 */
	public void initSpinner(String sql) {
		try {
			dbm = new DBManager(this);
			dbm.openDatabase();// 打开数据库，开始进行操作
			db = dbm.getDatabase();
			list = new ArrayList<CityBean>();
			cursor = db.rawQuery(sql, null);
			mCityAdapter.clear();
			cursor.moveToFirst();
			// The loop stops on the last row without reading it; the block after the loop adds
			// that row, so a three-row result adds two rows here and one below.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Names are stored as GBK-encoded bytes, so they are decoded explicitly instead of
				// read with getString.
				byte[] cityNameBuff = cursor.getBlob(2);
				String name = new String(cityNameBuff, "gbk");
				CityBean myListItem = new CityBean();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}

			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] cityNameBuff = cursor.getBlob(2);
			name = new String(cityNameBuff, "gbk");
			CityBean myListItem = new CityBean();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
			mCityAdapter.appendList(list);
			list.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			cursor.close();
			dbm.closeDatabase();
			db.close();
		}
	}

	/**
	 * Turns a string-array resource into CityBean entries that carry only a name, so picks from
	 * these lists have no pcode.
	 */
	public List<CityBean> getListType(int type) {
		List<CityBean> myListItems = new ArrayList<CityBean>();
		String[] titleArr = getResources().getStringArray(type);
		for (int i = 0; i < titleArr.length; i++) {
			CityBean myListItem = new CityBean();
			myListItem.setName(titleArr[i]);
			myListItems.add(myListItem);
		}
		return myListItems;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The entry comes from the shared adapter, whose contents the last opened picker set.
		CityBean mListItem = (CityBean) adapterView.getAdapter().getItem(position);
		if (currentItem == 0) {
			mChooseCity3.setText(mListItem.getName());
			cityProXian = mListItem.getPcode();
		} else if (currentItem == 1) {
			cityProShi = mListItem.getPcode();
			mChooseCity2.setText(mListItem.getName());
			// A new city makes the old district invalid, so the district button goes back to its
			// placeholder, which saveData rejects until a district is picked.
			mChooseCity3.setText("--请选择县区--");
			mShiQu.setVisibility(View.VISIBLE);
		} else if (currentItem == 2) {
			mTouSuType.setText(mListItem.getName());
		} else if (currentItem == 3) {
			mTouSuContent.setVisibility(View.VISIBLE);
			// Each picked line goes on its own line: a newline is added only when the field
			// already holds text.
			if (mTouSuContent.getText().length() > 0) {
				mTouSuContent.append("\n");
			}
			mTouSuContent.append(mListItem.getName());
		} else if (currentItem == 4) {
			cityProSheng = mListItem.getPcode();
		}
		mCityDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			// Only a successful capture adds a photo; a cancelled one leaves the list as it was.
			if (resultCode == Activity.RESULT_OK) {
				// sdcard是否存在
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Without mounted external storage the photo is dropped without any message.
					return;
				}
				// Location comes from the last sticky BDLocation on the default EventBus; when
				// none was posted the photo keeps no address or coordinates.
				BDLocation bdLocation = EventBus.getDefault().getStickyEvent(
						BDLocation.class);
				Bundle extras = data.getExtras();
				mPhotoModel = new PhotoModel();
				// The bitmap and the file path are both taken from the camera result's extras
				// through PhotoUtil.
				mPhotoModel.setFileBitmap(PhotoUtil.getRCB(extras, 10));
				// 设置存储路径
				mPhotoModel.setFilePath(PhotoUtil.getImgFile(extras));
				if (bdLocation != null) {
					mPhotoModel.setAddress(EventBus.getDefault()
							.getStickyEvent(String.class) + "");
					mPhotoModel.setLongitude(bdLocation.getLongitude() + "");
					mPhotoModel.setLatitude(bdLocation.getLatitude() + "");
				}
				mPhotoModel.setTime(DateUtils.DateFormat(new Date()));
				mPhotoModels.add(mPhotoModel);
				// The adapter is emptied and refilled with the whole list, so earlier photos are
				// not shown twice.
				mPhotoAdapter.clear();
				mPhotoAdapter.appendList(mPhotoModels);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		App.type = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPhotoModels.size() > 0) {
			mPhotoModels.clear();
			mPhotoModels = null;
		}
	}

	/**
	 * Stops at the first failed check with a toast naming it and returns false; when all pass it
	 * copies the fields into a new ReportModel with a random UUID id and saves it.
	 */
	private boolean saveData() {
		boolean saved = false;
		try {
			// An empty company fails first, so with several blanks only that toast shows; the two
			// region checks compare button text with placeholder strings rather than testing for
			// empty text.
			if (isNull(mReportcompany.getText().toString())) {
				showToast("投诉单位不能为空");
			} else if (mChooseCity2.getText().toString()
					.equals("--请选择区域--")) {
				showToast("请选择投诉区域");
			} else if (mChooseCity3.getText().toString()
					.equals("--请选择县区--")) {
				showToast("请选择投诉县区");
			} else if (isNull(mTypename.getText().toString())) {
				showToast("药品/食品/饭菜名称不能为空");
			} else if (isNull(mFactory.getText().toString())) {
				showToast("生产厂家不能为空");
			} else if (isNull(mNumber.getText().toString())) {
				showToast("日期批号不能为空");
			} else if (isNull(mContent.getText().toString())) {
				showToast("投诉内容不能为空");
			} else if (isNull(mName.getText().toString())) {
				showToast("投诉者姓名不能为空");
			} else if (isNull(mTel.getText().toString())) {
				showToast("联系电话不能为空");
			} else {
				ReportModel mReportModel = new ReportModel();
				mReportModel.setId(UUID.randomUUID().toString());
				mReportModel.setType(mTouSuType.getText().toString());
				mReportModel.setCompany(mReportcompany.getText().toString());
				mReportModel.setArea1(mChooseCity2.getText().toString());
				mReportModel.setArea2(mChooseCity3.getText().toString());
				mReportModel.setTypename(mTypename.getText().toString());
				mReportModel.setFactory(mFactory.getText().toString());
				mReportModel.setNumber(mNumber.getText().toString());
				mReportModel.setContent(mContent.getText().toString());
				mReportModel.setName(mName.getText().toString());
				mReportModel.setTel(mTel.getText().toString());
				// If save throws, saved stays false and the catch below shows a failure toast.
				dbUtils.save(mReportModel);
				saved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("提交失败");
		}
		return saved;
	}

	/**
	 * 判断字符串为空
	 * 
	 * @param arg
	 * @return true：空字符串false:非空
	 */
	private boolean isNull(String arg) {
		return TextUtils.isEmpty(arg);
	}

}
