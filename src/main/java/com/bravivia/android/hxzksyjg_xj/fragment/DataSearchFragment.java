/*
 * Lists the data-search columns marked shown, grouped under pinned section headers, and opens the
 * result list for a tapped column. After AndroidAnnotations injects the list view and the adapter
 * bean, initView wires the click handler and fills the adapter. updateList can be called again
 * later to reload from the cached column JSON.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.SerachListActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchColumnAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchColumnModel;
import com.bravivia.android.hxzksyjg_xj.utils.DataSearchACacheUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.DataSearchColumnJsonUtils;
import com.bravivia.android.hxzksyjg_xj.widget.pinnedheader.PinnedHeaderListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 数据查询: 按分组列出显示的栏目(栏目编辑后由 updateList 刷新), 点栏目进入该类数据的查询
 */
@EFragment(R.layout.fragment_data_search)
public class DataSearchFragment extends BaseFragment {

	@ViewById(R.id.data_search_list)
	protected PinnedHeaderListView mListView;

	@Bean
	SearchColumnAdapter adapter;

	@AfterViews
	public void initView() {
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
				// section and position come from the pinned-header list, so the adapter looks up
				// the column within its group rather than by a flat index.
				SearchColumnModel model = adapter.getItem(section, position);
				Bundle bundle = new Bundle();
				bundle.putString("typename", model.getName());
				bundle.putInt("typeid", model.getTypeid());
				bundle.putInt("tipId", model.getTipId());
				// The list screen is started with the column's name, typeid and tipId under these
				// exact keys, using request code 0.
				getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
			}
		});
		updateList();
	}

	/** 重新读取显示的栏目 */
	public void updateList() {
		// Clearing first keeps a reload from appending the same groups twice.
		adapter.getData().clear();
		adapter.appendToList(new DataSearchColumnJsonUtils(getActivity()).readJsonObject(
				DataSearchACacheUtils.getData(getActivity()), DataSearchColumnJsonUtils.TYPE_SHOWN));
	}
}
