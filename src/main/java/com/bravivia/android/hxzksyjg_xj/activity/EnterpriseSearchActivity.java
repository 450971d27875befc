/*
 * Lets the user choose a city and district from local SQLite tables in a list dialog, type a name,
 * and open the enterprise list for that area. Each choose button sets currentItem and runs a query
 * that refills the dialog's adapter. onItemClick then uses currentItem to decide which button text
 * and code field the picked row fills. The search click passes either the district code or a code
 * cut from the city code, plus the typed name, to EnterpriseListActivity.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CityAdapter;
import com.bravivia.android.hxzksyjg_xj.db.DBManager;
import com.bravivia.android.hxzksyjg_xj.domain.model.CityBean;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 企业搜索
 * 
 */
@EActivity(R.layout.activity_enterprise_search)
public class EnterpriseSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * current picker item
	 */
	private int currentItem = 1;
	@ViewById(R.id.title)
	protected TextView mTitle;
	@ViewById(R.id.shiqu)
	protected LinearLayout mShiQu;
	@ViewById(R.id.article_search_query)
	protected EditText mSearchQeury;
	@ViewById(R.id.choose_city2)
	protected Button mChooseCity2;
	@ViewById(R.id.choose_city3)
	protected Button mChooseCity3;
	@Bean
	protected CityAdapter mCityAdapter;
	private Dialog mCityDialog;
	private SQLiteDatabase db;
	private Cursor cursor = null;
	private DBManager dbm;
	private List<CityBean> list;
	private String name;
	private String cityProSheng;
	private String cityProShi;
	private String cityProXian;

	@AfterViews
	public void initView() {
		mTitle.setText("企业查询");
		// The dialog is created before initListViewAnim sets the adapter and click listener on
		// DialogUtil.mListView.
		mCityDialog = DialogUtil.createCity(this, "选择省份");
		list = new ArrayList<>();
		initListViewAnim();
	}

	public void initListViewAnim() {
		DialogUtil.mListView.setAdapter(mCityAdapter);
		DialogUtil.mListView.setOnItemClickListener(this);
	}


	@Click({ R.id.searchBy1, R.id.choose_city1, R.id.choose_city2,
			R.id.choose_city3 })
	public void onSerach(View v) {
		DialogUtil.setCityName("选择城市", false, this);
		switch (v.getId()) {
			case R.id.searchBy1:
				if ("--请选择城市--".equals(mChooseCity2.getText())) {
					showToast("请选择城市");
				} else {
                    Bundle bundle = new Bundle();
                    // With no district chosen, the first four characters of the city code serve as
                    // the area code, for example 130100 gives 1301; otherwise the district code is
                    // sent.
                    if("--请选择县区--".equals(mChooseCity3.getText())  && !TextUtils.isEmpty(cityProShi)){
                        bundle.putString("areacode",cityProShi.substring(0,4));
                    }else{
                        bundle.putString("areacode",cityProXian);
                    }
					bundle.putString("areaname", mSearchQeury.getText()
							.toString() + "");
					openActivity(EnterpriseListActivity_.class, bundle);
				}
				break;
			case R.id.choose_city1:
				// The province pick only stores its code; the city query below always uses pcode
				// 130000, whatever province was chosen.
				currentItem = 2;
				mCityDialog.show();
				initSpinner("select * from province");
				break;
			case R.id.choose_city2:
				currentItem = 1;
				mCityDialog.show();
				initSpinner("select * from city where pcode='130000'");
				break;
			case R.id.choose_city3:
				mCityDialog.show();
				// currentItem routes the next dialog pick: 0 fills the district, 1 fills the city,
				// 2 keeps the province.
				currentItem = 0;
				// Before any city is picked, cityProShi is null, and the concatenation makes the
				// query look for pcode 'null'.
				initSpinner("select * from district where pcode='" + cityProShi
						+ "'");
				break;
		}
	}

	/**
	 * Loads the query rows into the dialog adapter. The "code" column gives the code, and column 2
	 * holds the name as GBK bytes. The loop reads every row but the last, and the last is read
	 * after it. With no rows those reads throw, and the dialog's list, emptied before them, stays
	 * empty.
	 */
	public void initSpinner(String sql) {
		try {
			// A new DBManager is opened on every call and closed in the finally block.
			dbm = new DBManager(this);
			dbm.openDatabase();
			db = dbm.getDatabase();
			list = new ArrayList<>();
			cursor = db.rawQuery(sql, null);
			mCityAdapter.clear();
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String cityCode = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] cityNameBuff = cursor.getBlob(2);
				String cityName = new String(cityNameBuff, "gbk");
				CityBean myListItem = new CityBean();
				myListItem.setName(cityName);
				myListItem.setPcode(cityCode);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String cityCode = cursor.getString(cursor.getColumnIndex("code"));
			byte[] cityNameBuff = cursor.getBlob(2);
			name = new String(cityNameBuff, "gbk");
			CityBean myListItem = new CityBean();
			myListItem.setName(name);
			myListItem.setPcode(cityCode);
			list.add(myListItem);
			mCityAdapter.appendList(list);
			list.clear();
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
            cursor.close();
            // 关闭数据库
            dbm.closeDatabase();
            db.close();
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The picked row is read from the clicked list's own adapter, and the dialog closes after
		// every pick.
		Adapter adapter = parent.getAdapter();
		CityBean mCityModel = (CityBean) adapter.getItem(position);
		if (currentItem == 0) {
			mChooseCity3.setText(mCityModel.getName());
            cityProXian = mCityModel.getPcode();
		} else if (currentItem == 1) {
			cityProShi = mCityModel.getPcode();
			mChooseCity2.setText(mCityModel.getName());
			// Picking a city resets the district text to its placeholder and shows the district
			// row. While the placeholder shows, the search sends the city code, so a district code
			// left from an earlier city is not used.
			mChooseCity3.setText("--请选择县区--");
            mShiQu.setVisibility(View.VISIBLE);
		} else if (currentItem == 2) {
			cityProSheng = mCityModel.getPcode();
		}
        mCityDialog.dismiss();
	}

}
