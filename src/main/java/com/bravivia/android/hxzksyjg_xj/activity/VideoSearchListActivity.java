/*
 * Shows a paged, animated list of enterprises from the video query service and lets the user pick
 * a city and district from a local region database through a dialog. init sets the page counter to
 * 0. initView builds the dialog and then initListViewAnim attaches the list adapter and calls
 * onClick once for page 1. Each onClick raises count and calls loadData. When online, loadData
 * hands off to loadArticleList off the UI thread and then to getResult on the UI thread, which
 * parses, appends and caches the response. When offline, loadData falls back to the cached
 * response or steps count back. The region buttons set currentItem, open the dialog and fill it
 * through initSpinner; onItemClick stores the picked code according to currentItem.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.CityAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.EnterpriseAdapter;
import com.bravivia.android.hxzksyjg_xj.db.DBManager;
import com.bravivia.android.hxzksyjg_xj.domain.EnterpriseLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.CityBean;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_search)
public class VideoSearchListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * The database handle, its manager and the scratch list are recreated by each initSpinner
	 * call.
	 */
	private SQLiteDatabase db;
	private DBManager dbm;
	private List<CityBean> list;
	private Dialog mCityDialog;
	@Bean
	protected CityAdapter mCityAdapter;
	@Bean
	protected EnterpriseAdapter mEnterpriseAdapter;
	@ViewById(R.id.listview)
	protected SwipeListView mListView;
	@ViewById(R.id.choose_city2)
	protected Button mChooseCity2;
	@ViewById(R.id.choose_city3)
	protected Button mChooseCity3;
	@ViewById(R.id.no_data)
	protected ImageView mNoData;

	@ViewById(R.id.title)
	protected TextView mTitle;
	@ViewById(R.id.shiqu)
	protected LinearLayout mShiQu;
	/**
	 * Codes picked in the dialog for province, city and district; the city code drives the
	 * district query and the area sent by searchBy1.
	 */
	private String cityProSheng, cityProShi, cityProXian;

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

	private List<EnterpriseModel> mListModels;
	/**
	 * When true, the next non-empty page replaces the list instead of being appended, and the flag
	 * is cleared.
	 */
	private boolean isRefresh = false;
	/**
	 * enterpriseList is the key the last response is cached under; name is overwritten by
	 * initSpinner.
	 */
	private String enterpriseList, name;
	/**
	 * Area code sent with every list request; it is empty unless searchBy1 clears it again.
	 */
	private String areacode = "";
	private Cursor cursor = null;
	/**
	 * Selects which button a picked dialog item fills: 1 fills the city button, 0 fills the
	 * district button, 2 keeps the province code.
	 */
	private int currentItem = 1;

	@AfterInject
	protected void init() {
		// Sets the cache key before any load can read or write the cache.
		enterpriseList = "视频查询";
		mListModels = new ArrayList<EnterpriseModel>();
		// Page counter sent to the server. It starts at 0, so the first request, made when
		// the list is set up, asks for 1.
		count = 0;
	}

	@AfterViews
	public void initView() {
		mTitle.setText("视频查询");
		InitView.instance().initListView(mListView, this);
		// The dialog's list is reached through the static DialogUtil.mListView, which gets the
		// city adapter and this activity as its item listener.
		mCityDialog = DialogUtil.createCity(this, "选择省份");
		list = new ArrayList<CityBean>();
		DialogUtil.mListView.setAdapter(mCityAdapter);
		DialogUtil.mListView.setOnItemClickListener(this);
		initListViewAnim();
	}

	public void initListViewAnim() {
		AnimationAdapter animAdapter = new CardsAnimationAdapter(mEnterpriseAdapter);
		animAdapter.setAbsListView(mListView);
		mListView.setAdapter(animAdapter);
		mListView.setOnBottomListener(this);
		// Calling onClick directly raises count from 0 to 1 and loads the first page.
		onClick(mListView);
	}

	/**
	 * When offline, the last cached response stored under the enterpriseList key is shown instead,
	 * once, while the list is empty.
	 */
	private void loadData(String areaCode, int count) {
		if (hasNetWork()) {
			loadArticleList(areaCode, count);
		} else {
			showToast(getString(R.string.not_network));
			String result = getCacheStr(enterpriseList);
			// The cache is only used while nothing is listed; otherwise the page number just
			// raised by onClick is stepped back.
			if (!StringUtils.isEmpty(result) && mListModels.size() == 0) {
				getResult(result);
			} else {
				// this.count is needed because the parameter of the same name hides the field.
				this.count--;
				mListView.onBottomComplete();
			}
			dismissProgressDialog();
		}
	}

	@Background
	public void loadArticleList(String areacode, int count) {
		try {
			String result = EnterpriseLogic.Instance().getVideoEnterpriseList(this, areacode, count + "");
			getResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			getResult("");
		}
	}

	@UiThread
	public void getResult(String result) {
		// A page that brings nothing takes the counter back, so the next bottom asks it again.
		if (TextUtils.isEmpty(result)) {
			showToast("暂无数据！");
			count--;
		} else {
			List<EnterpriseModel> mListModel = EnterpriseJsonUtils.instance(this).readJsonObject(result);
			if (mListModel.size() > 0) {
				mNoData.setVisibility(View.GONE);
				if (isRefresh) {
					mEnterpriseAdapter.clear();
					mListModels.clear();
					isRefresh = false;
				}
				// The adapter and mListModels are appended together, so a position in the list
				// indexes the same model in mListModels.
				mEnterpriseAdapter.appendList(mListModel);
				mListModels.addAll(mListModel);
				// Only the raw text of the newest non-empty page is cached, so the offline
				// fallback shows that single page.
				setCacheStr(enterpriseList, result);
			} else {
				showToast("暂无数据！");
				count--;
			}
		}
		// Ends the bottom state and dismisses the progress dialog whether or not the page had
		// data.
		mListView.onBottomComplete();
		dismissProgressDialog();
	}

	private int count;

	@Override
	public void onClick(View v) {
		count++;
		loadData(areacode, count);
	}

	@ItemClick(R.id.listview)
	protected void onItemClick(int pos) {
		// The detail screen only opens when DateUtils.isFastDoubleClick returns true.
		if (DateUtils.isFastDoubleClick()) {
			EnterpriseModel enterpriseModel = mListModels.get(pos);
			Bundle bundle = new Bundle();
			bundle.putSerializable("enterpriseModel", enterpriseModel);
			openActivity(EnterpriseDetailActivity_.class, bundle, 0);
		}
	}

	@Click({ R.id.searchBy1, R.id.choose_city1, R.id.choose_city2, R.id.choose_city3 })
	public void onSerach(View view) {
		// Runs for every button here, searchBy1 included.
		DialogUtil.setCityName("选择城市", false, this);
		switch (view.getId()) {
		case R.id.searchBy1:
			// When the city button shows the literal checked here, the area code is cleared and no
			// screen opens.
			if ("全部".equals(mChooseCity2.getText())) {
				areacode = "";
			} else {
				Bundle bundle = new Bundle();
				// With the district button still on its placeholder text and a city picked, the
				// first four characters of the city code are sent; a city code of 123400 sends
				// 1234. Otherwise the district code is sent, which is null until a district has
				// been picked.
				if ("--请选择县区--".equals(mChooseCity3.getText()) && !TextUtils.isEmpty(cityProShi)) {
					bundle.putString("areacode", cityProShi.substring(0, 4));
				} else {
					bundle.putString("areacode", cityProXian);
				}
				bundle.putString("areaname", "");
				openActivity(EnterpriseListActivity_.class, bundle);
			}
			break;
		case R.id.choose_city1:
			// currentItem is set each time so onItemClick knows which button the picked row fills.
			currentItem = 2;
			mCityDialog.show();
			initSpinner("select * from province");
			break;
		case R.id.choose_city2:
			currentItem = 1; // 第二个地市的dialog
			mCityDialog.show();
			initSpinner("select * from city where pcode='130000'");// 河北省code=130000
			break;
		case R.id.choose_city3:
			mCityDialog.show();
			currentItem = 0;
			// The district query is built from the city code picked earlier.
			initSpinner("select * from district where pcode='" + cityProShi + "'");
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 按查询语句读取地区列表（名称为gbk编码）并填充城市选择对话框
	 * 
	 */
	public void initSpinner(String sql) {
		try {
			dbm = new DBManager(this);
			dbm.openDatabase();
			db = dbm.getDatabase();
			list = new ArrayList<CityBean>();
			cursor = db.rawQuery(sql, null);
			mCityAdapter.clear();
			cursor.moveToFirst();
			// The loop stops on the last row, and that row is read after the loop, so every row is
			// added once. With zero rows the reads throw, the exception is caught here, and the
			// adapter, emptied above, stays empty.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] cityNameBuff = cursor.getBlob(2);
				String name = new String(cityNameBuff, "gbk");
				CityBean myListItem = new CityBean();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			// Reads the last row, where the loop stopped.
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] cityNameBuff = cursor.getBlob(2);
			name = new String(cityNameBuff, "gbk");
			CityBean myListItem = new CityBean();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
			mCityAdapter.appendList(list);
			list.clear();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbm.closeDatabase();
			db.close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row comes from the dialog's adapter, which initSpinner filled for the query of the
		// button just pressed.
		CityBean cityBean = (CityBean) parent.getAdapter().getItem(position);
		System.out.println(cityBean.getPcode());
		if (currentItem == 0) {
			mChooseCity3.setText(cityBean.getName());
			cityProXian = cityBean.getPcode();
		} else if (currentItem == 1) {
			// Picking a city sets the district button back to its placeholder text and shows the
			// district row.
			cityProShi = cityBean.getPcode();
			mChooseCity2.setText(cityBean.getName());
			mChooseCity3.setText("--请选择县区--");
			mShiQu.setVisibility(View.VISIBLE);
		} else if (currentItem == 2) {
			// A province pick only stores its code; no button text changes.
			cityProSheng = cityBean.getPcode();
		}
		mCityDialog.dismiss();
	}
}
