/*
 * Searches one data type for the typed text and shows the results, 15 per page, in an animated
 * swipe list; tapping a result records it in the local search history and opens its detail screen.
 * initView opens the history database, sets the title and tip from the intent extras and attaches
 * the adapter. A search key resets the paging state and calls getSearchList, which fetches a page
 * off the UI thread and hands it to updateSearchList on the UI thread. Reaching the list bottom
 * calls onClick, which goes through loadMoreData to fetch the next page. pageIndex, pagenumber and
 * searchKey are shared across these calls.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchListAdapter;
import com.bravivia.android.hxzksyjg_xj.db.entities.SearchHistoryEntity;
import com.bravivia.android.hxzksyjg_xj.domain.DataSearchLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchListModel;
import com.bravivia.android.hxzksyjg_xj.utils.InputMethodUtils;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_data_search)
public class SerachListActivity extends BaseActivity implements OnEditorActionListener, OnClickListener {
	@ViewById(R.id.search_edit)
	protected EditText mEditTextSearch;
	@ViewById(R.id.searchlistview)
	protected SwipeListView mListView;
	@ViewById(R.id.no_data)
	protected ImageView mImageViewNoData;
	@ViewById(R.id.tips)
	protected TextView tips;
	@ViewById(R.id.xingxing)
	protected TextView xing;
	@ViewById(R.id.tip_tiaojian)
	protected TextView tj;
	@ViewById(R.id.title)
	protected TextView mTitle;
	@ViewById(R.id.tip_content)
	protected TextView mTip;
	@Bean
	SearchListAdapter adapter;
	/**
	 * Holds the page most recently fetched by getSearchList.
	 */
	private List<SearchListModel> currrentlist;
	/**
	 * One-based number of the page last requested; each new search resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Total page count, where -1 means not known yet; it is set from the first non-empty page of a
	 * search.
	 */
	private int pagenumber = -1;
	/** The text of the last search, which its further pages ask for again. */
	private String searchKey;

	@AfterViews
	public void initView() {
		// The history database must exist before any item click, which reads and writes it.
		db = DbUtils.create(this);
		// At this point typeid and typename still hold their defaults (0 and null); init reads the
		// real values from the intent extras.
		init(typeid, typename);
		mEditTextSearch.setOnEditorActionListener(this);
		AnimationAdapter animAdapter = new CardsAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		mListView.setAdapter(animAdapter);
		// Reaching the bottom of the list calls onClick on this activity, which loads the next
		// page.
		mListView.setOnBottomListener(this);
	}

	private DbUtils db;
	/**
	 * Type name and id from the intent extras; the id is sent with each request and stored with
	 * each history entry, and tipId picks the tip text.
	 */
	String typename;
	int typeid, tipId;

	@Background
	void getSearchList() {
		currrentlist = new ArrayList<SearchListModel>();
		try {
			// The page size is sent as "15", the same size the page count below divides by.
			currrentlist = DataSearchLogic.Instance().getDataList(this, typeid + "", searchKey, pageIndex + "", "15");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Total page count, derived from the result count of the first page (15 items per page)
		if (-1 == pagenumber && currrentlist.size() > 0) {
			// For example, a count of 31 gives (31 + 14) / 15 = 3 pages, and 30 gives 2.
			pagenumber = (currrentlist.get(0).getCount() + 14) / 15;
		}
		// Posts the page to the UI thread; an exception above still reaches this line with an
		// empty list.
		updateSearchList(currrentlist);
	}

	@UiThread
	void updateSearchList(List<SearchListModel> models) {
		dismissProgressDialog();
		// An empty or null page only shows a toast and leaves the list as it is.
		if (null == models || models.size() <= 0) {
			showToast("暂无数据");
		} else {
			adapter.appendToList(models);
			mListView.onBottomComplete();
		}
	}

	/**
	 * pageIndex is advanced before the check, so with pagenumber 3 a bottom reach after page 1
	 * fetches page 2, and one after page 3 gives 4 > 3 and only ends the bottom state. While
	 * pagenumber is still -1, no further page is fetched.
	 */
	private void loadMoreData() {
		pageIndex++;
		if (pagenumber >= pageIndex) {
			if (hasNetWork()) {
				getSearchList();
			} else {
				showToast(getString(R.string.not_network));
			}
		} else {
			mListView.onBottomComplete();
		}
	}

	private void init(int flag, String title) {
		// Intent extras replace the title argument and set typename, typeid and tipId. Without
		// extras, tipId stays 0.
		if (null != getIntent().getExtras()) {
			title = typename = getIntent().getExtras().getString("typename");
			typeid = getIntent().getExtras().getInt("typeid");
			tipId = getIntent().getExtras().getInt("tipId");
		}
		// tipId values outside 0 to 16 leave mTip with its layout text.
		switch (tipId) {
		case 0:
			mTip.setText(R.string.spscqy_sc_tips);
			break;
		case 1:
			mTip.setText(R.string.spscqy_qs_tips);
			break;
		case 2:
			mTip.setText(R.string.spcj_yes_tips);
			break;
		case 3:
			mTip.setText(R.string.spcj_no_tips);
			break;
		case 4:
			mTip.setText(R.string.bjspcj_yes_tips);
			break;
		case 5:
			mTip.setText(R.string.bjspcj_no_tips);
			break;
		case 6:
			mTip.setText(R.string.gcbjp_tips);
			break;
		case 7:
			mTip.setText(R.string.jkbjp_tips);
			break;
		case 8:
			mTip.setText(R.string.gcyp_tips);
			break;
		case 9:
			mTip.setText(R.string.jkyp_tips);
			break;
		case 10:
			mTip.setText(R.string.gcylqx_tips);
			break;
		case 11:
			mTip.setText(R.string.jkylqx_tips);
			break;
		case 12:
			mTip.setText(R.string.gchzp_tips);
			break;
		case 13:
			mTip.setText(R.string.jkhzp_tips);
			break;
		case 14:
			mTip.setText(R.string.ypxxfw_tips);
			break;
		case 15:
			mTip.setText(R.string.ypjyxx_tips);
			break;
		case 16:
			mTip.setText(R.string.wsyd_tips);
			break;
		}
		mTitle.setText(title);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH: {
			if (!TextUtils.isEmpty(v.getText())) {
				// Clearing the adapter and resetting the paging fields makes the new search start
				// at page 1 and count its pages again.
				adapter.clear();
				pageIndex = 1;
				pagenumber = -1;
				searchKey = v.getText().toString();
				// The background call returns at once, so the hints are hidden and the progress
				// dialog is shown before results arrive; updateSearchList dismisses it.
				getSearchList();
				mImageViewNoData.setVisibility(View.GONE);
				tips.setVisibility(View.GONE);
				mTip.setVisibility(View.GONE);
				tj.setVisibility(View.GONE);
				xing.setVisibility(View.GONE);
				showProgressDialog();
			} else {
				showCustomToast(getString(R.string.no_search_data));
			}
		}
			break;
		}
		InputMethodUtils.InputMethodHide(v, SerachListActivity.this);
		return false;
	}

	@ItemClick
	protected void searchlistviewItemClicked(SearchListModel model) {
		try {
			model.setTypeName(typename);
			SearchHistoryEntity heEntity = new SearchHistoryEntity();
			heEntity.setId(model.getId());
			heEntity.setName(model.getContent());
			heEntity.setTime(new Date());
			heEntity.setTypeId(typeid);
			heEntity.setTypeName(typename);
			// Replace an existing history entry for the same id so it gets the new time
			long count = db.count(Selector.from(SearchHistoryEntity.class).where("id", "=", model.getId()));
			if (count <= 0) {
				db.save(heEntity);
			} else {
				SearchHistoryEntity entity = db.findFirst(Selector.from(SearchHistoryEntity.class).where("id", "=", model.getId()));
				db.delete(entity);
				db.save(heEntity);
			}
			Bundle bundle = new Bundle();
			bundle.putString("content", model.getContent());
			bundle.putString("itemid", model.getId());
			// The type id is passed as a string under the key "tableid".
			bundle.putString("tableid", typeid + "");
			openActivity(SearchDetailActivity_.class, bundle, 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the database work threw.
			dismissProgressDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired with the activity's own lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		loadMoreData();
	}
}
