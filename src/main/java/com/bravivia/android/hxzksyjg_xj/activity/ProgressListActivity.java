/*
 * Runs one progress search, shows the returned fields and records the search in local history.
 * getProgressList queries ProgressLogic on a background thread with the id and search key from the
 * extras. It sets the activity result to the row count for the caller's onResults, and with no
 * rows it finishes at once. updateProgressList then fills the list on the UI thread and saves one
 * ProgressHistoryEntity per accepted key, replacing any older one.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchDetailsAdapter;
import com.bravivia.android.hxzksyjg_xj.db.entities.ProgressHistoryEntity;
import com.bravivia.android.hxzksyjg_xj.domain.ProgressLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchDetailsModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 查询历史存在结果存放的地方
 */
@EActivity(R.layout.activity_progress_list)
public class ProgressListActivity extends BaseActivity {
	@ViewById(R.id.listview)
	protected ListView mListView;
	@ViewById(R.id.title)
	protected TextView mTextViewTitle;
	@Bean
	SearchDetailsAdapter adapter;
	private String id;
	private String searchKey;
	List<SearchDetailsModel> lists = null;

	private DbUtils db;
	private String typeid;

	@AfterViews
	public void initView() {
		if (getIntent().getExtras() != null) {
			mTextViewTitle.setText("");
			id = getIntent().getExtras().getString("id");
			searchKey = getIntent().getExtras().getString("searchKey");
			typeid = getIntent().getExtras().getString("typeid");
		}
		// The query starts before db and the adapter are set; this works because its UI-thread
		// update is posted and runs only after initView returns.
		getProgressList();

		db = DbUtils.create(this);
		mListView.setAdapter(adapter);
	}

	// 查询线程
	@Background
	void getProgressList() {

		try {
			lists = ProgressLogic.Instance().getDataList(this, id, searchKey);
			// A null list from the query throws here; the catch skips setResult and finish, and
			// the null list then leads to the no-data toast.
			int size = lists.size();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("size", size);
			intent.putExtras(bundle);
			ProgressListActivity.this.setResult(RESULT_OK, intent);
			if (size == 0) {
				// finish() comes after setResult, so the caller receives size 0.
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateProgressList(lists);
	}

	// 更新数据添加历史数据
	@UiThread
	void updateProgressList(List<SearchDetailsModel> lists) {
		try {
			if (lists != null && lists.size() > 0) {
				adapter.appendList(lists);
				/*
				 * 设置查询结果数据转换成lite数据库
				 */
				String companyname = null;
				// The search key itself is stored as the record's accepted key, and it is what the
				// history screen later queries with.
				String accepted = searchKey;
				for (int i = 0; i < lists.size(); i++) {
					SearchDetailsModel model = lists.get(i);
					// The last row labelled 产品名称 supplies the stored name; without such a row the
					// name is saved as null.
					if (model.getName().equals("产品名称")) {
						companyname = model.getContent();
					}
				}
				ProgressHistoryEntity item = new ProgressHistoryEntity();
				System.out.println(companyname + "----");
				item.setName(companyname);
				item.setAccepted(accepted);
				item.setTypeId(id);
				item.setTime(new Date());
				// Deleting the existing row with this key before saving keeps one record per key,
				// now with the new time and name.
				if (db.count(Selector.from(ProgressHistoryEntity.class).where(
						"accepted", "=", accepted)) <= 0) {
					db.save(item);
				} else {
					db.delete(db.findFirst(Selector.from(
							ProgressHistoryEntity.class).where("accepted",
							"=", accepted)));
					db.save(item);
				}
			} else {
				showToast("暂无数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dismissProgressDialog();
		}

	}

	@ItemClick
	void listviewItemClicked(SearchDetailsModel model) {
		Dialog alert = DialogUtil.createDetailsDialog(this, model.getName(),
				model.getContent());
		alert.show();
	}

}
