/*
 * Lets the user search one progress category by a typed or scanned key, and keeps a per-type list
 * of earlier keys. Each search, whether from the keyboard, a scan result or a history tap, starts
 * ProgressListActivity with the same three extras (id, searchKey, typeid) under SEARCH_BACK_CODE.
 * When that screen returns, onResults may save the key held in historyMode and then reloads the
 * history. History rows are loaded off the main thread into mHistorylist, whose positions the tap
 * and long-press handlers use to look up and delete entries.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.CaptureActivity_;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.HistoryAdapter;
import com.bravivia.android.hxzksyjg_xj.db.HistoryDao;
import com.bravivia.android.hxzksyjg_xj.domain.model.HistoryModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.InputMethodUtils;
import com.bravivia.android.hxzksyjg_xj.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 进度查询
 *
 */
@EActivity(R.layout.activity_progress_details)
public class ProgressDetailsActivity extends BaseActivity implements
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	@ViewById(R.id.search1)
	protected EditText mEditTextSearch1;
	@ViewById(R.id.scan_qrcode)
	protected ImageView mImageViewScanQRCode;
	@ViewById(R.id.history_listview)
	protected MyListView mHistorylistview;
	@ViewById(R.id.no_data)
	protected ImageView mImageViewNodata;
	@ViewById(R.id.history_tips)
	protected TextView mTips;
	@ViewById(R.id.clear_all)
	protected Button clear_all;
	@ViewById(R.id.title)
	protected TextView mTextViewTitle;
	@Bean
	HistoryAdapter historyAdapter;
	String title;
	public String pid;
	private int hint;
	private String typeid;
	/* 扫描二维码请求码 */
	public static final int SCAN_QRCODE_REQUEST_CODE = 2222;
	/* 查询结果请求码 */
	public static final int SEARCH_BACK_CODE = 3333;
	private HistoryDao historyDao;
	/**
	 * Single reused record of the most recent search key and type; each new search overwrites it
	 * before the result comes back.
	 */
	private HistoryModel historyMode = new HistoryModel();
	/**
	 * Reversed in place by updateHistoryList, so the click and long-press handlers index into the
	 * reversed order.
	 */
	private List<HistoryModel> mHistorylist = new ArrayList<HistoryModel>();

	@AfterViews
	public void initView() {
		// Extras are optional; without them title, pid and typeid stay null and the history query
		// is made with a null type.
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			pid = getIntent().getExtras().getString("id");
			hint = getIntent().getExtras().getInt("hint");
			typeid = getIntent().getExtras().getString("typeid");
			// Only the exact value 1111 switches the search box to the alternate hint text; any
			// other or missing value keeps the layout's hint.
			if(hint == 1111){
				mEditTextSearch1.setHint("请输入受理号或核对码");
			}
		}
		historyDao = new HistoryDao(this);
		// The load runs on a background thread and its update is posted to the UI thread, so the
		// adapter set below is in place before that update arrives.
		getHistoryList();
		mTextViewTitle.setText(title);
		mEditTextSearch1.setOnEditorActionListener(this);
		mHistorylistview.setAdapter(historyAdapter);
		mHistorylistview.setOnItemClickListener(this);
		mHistorylistview.setOnItemLongClickListener(this);
		clear_all.setOnClickListener(this);
	}

	// 执行线程获取历史数据
	@Background
	void getHistoryList() {
		try {
			// If the query throws, mHistorylist keeps its previous contents and those are passed
			// to the update again.
			mHistorylist = historyDao.getHistory(typeid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateHistoryList(mHistorylist);

	}

	// 更新历史数据
	@UiThread
	void updateHistoryList(List<HistoryModel> lists) {
		// Reverses the passed list in place; since it is mHistorylist itself, the stored list
		// changes order too.
		Collections.reverse(lists);
		if (lists.size() > 0) {
			historyAdapter.appendList(lists);
		} else {
			clear_all.setVisibility(View.GONE);
			mTips.setVisibility(View.GONE);
		}

	}

	// 扫描二维码
	@Click(R.id.scan_qrcode)
	void scanQRCode() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "扫描条码");
		// The scanner's reply comes back through onResult because of this request code.
		openActivity(CaptureActivity_.class, bundle, SCAN_QRCODE_REQUEST_CODE);
	}

	/**
	 * listview点击显示小弹框
	 */
	@ItemClick
	void listviewItemClicked(SearchDetailsModel model) {
		Dialog alert = DialogUtil.createDetailsDialog(this, model.getName(),
				model.getContent());
		alert.show();
	}

	// 扫描二维码回掉数据
	@OnActivityResult(SCAN_QRCODE_REQUEST_CODE)
	void onResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			mEditTextSearch1.setText(result);
			Bundle bundle = new Bundle();
			bundle.putString("id", pid);
			bundle.putString("searchKey", result);
			bundle.putString("typeid", typeid);
			// historyMode is filled after starting the search but before the result screen can
			// return, so onResults sees this key.
			openActivity(ProgressListActivity_.class, bundle, SEARCH_BACK_CODE);
			historyMode.setHistorykey(result);
			historyMode.setHistorytypeid(typeid);
		}

	}

	// 查询结果返回，有数据时保存历史记录
	@OnActivityResult(SEARCH_BACK_CODE)
	void onResults(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			int size = data.getExtras().getInt("size");
			// historyMode holds the key and typeid of the last typed or scanned search, set in
			// onEditorAction or onResult. It is saved only when isHave returns true and the search
			// found results.
			if (historyDao.isHave(historyMode)) {
				if (size > 0) {
					historyDao.addHistory(historyMode);
				}
			}
			// Reloads the history so a newly saved key appears; the clear button and tips are made
			// visible whatever the list size.
			getHistoryList();
			clear_all.setVisibility(View.VISIBLE);
			mTips.setVisibility(View.VISIBLE);
		}
	}

	// 点击search 执行查询按钮事件
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a query; for any other action the keyboard is
		// just hidden below.
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			Bundle bundle = new Bundle();
			bundle.putString("id", pid);
			bundle.putString("searchKey", mEditTextSearch1.getText().toString());
			bundle.putString("typeid", typeid);
			// An empty box shows a toast instead of searching, yet historyMode is still
			// overwritten with the empty key below.
			if (TextUtils.isEmpty(v.getText())) {
				showCustomToast(getString(R.string.no_search_data));
			} else {
				openActivity(ProgressListActivity_.class, bundle,
						SEARCH_BACK_CODE);
			}
			historyMode.setHistorykey(mEditTextSearch1.getText().toString());
			historyMode.setHistorytypeid(typeid);
		}
		InputMethodUtils.InputMethodHide(v, this);
		return false;
	}

	// listview点击查询
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped key is searched again as it stands; historyMode is not changed here.
		String key = mHistorylist.get(position).getHistorykey();
		Bundle bundle = new Bundle();
		bundle.putString("id", pid);
		bundle.putString("searchKey", key);
		bundle.putString("typeid", typeid);
		openActivity(ProgressListActivity_.class, bundle, SEARCH_BACK_CODE);
	}

	// listview长按弹出提示框 删除历史记录
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除记录？").setCancelable(false)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// The row leaves the adapter and mHistorylist only after the database
						// delete reports success, and both removals use the same position to keep
						// them aligned.
						if (historyDao.deleteHistory(mHistorylist
								.get(position))) {
							historyAdapter.remove(position);
							mHistorylist.remove(position);
							if (mHistorylist.size() == 0) {
								clear_all.setVisibility(View.GONE);
								mTips.setVisibility(View.GONE);
							}
							showToast("删除成功");
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// Returning true consumes the long press so the normal item click does not also fire.
		return true;
	}

	// 清空所有历史记录
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_all:
			// Deletes every stored key for the current type at once, then empties the adapter and
			// list to match.
			if (mHistorylist.size() != 0) {
				historyDao.deleteAllHistory(typeid);
				historyAdapter.removeAll();
				mHistorylist.clear();
				clear_all.setVisibility(View.GONE);
				mTips.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
