/*
 * Sectioned adapter for data-search columns. Each SearchMainModel in list is one section: its
 * header shows the group name and its rows show its column models. Section counts, row counts,
 * items and views are all read directly from list on every call. appendToList adds groups and
 * refreshes. Callers that change the list returned by getData must call notifyDataSetChanged
 * themselves.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchColumnModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchMainModel;
import com.bravivia.android.hxzksyjg_xj.widget.pinnedheader.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * 数据查询栏目: 每个分组一个组头, 下面是它的栏目
 */
@EBean
public class SearchColumnAdapter extends SectionedBaseAdapter {

	/**
	 * Protected so SearchEditAdapter can reach the same groups when it switches a whole section.
	 */
	protected List<SearchMainModel> list = new ArrayList<SearchMainModel>();

	public void appendToList(List<SearchMainModel> lists) {
		list.addAll(lists);
		notifyDataSetChanged();
	}

	public List<SearchMainModel> getData() {
		return list;
	}

	@Override
	public int getSectionCount() {
		return list.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Row count is the size of that group's column list, e.g. a group with 3 columns gives
		// rows 0 to 2.
		return list.get(section).getColumnmodel().size();
	}

	@Override
	public SearchColumnModel getItem(int section, int position) {
		return list.get(section).getColumnmodel().get(position);
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no view is recycled. The layout root is cast straight to
			// TextView, so that layout must stay a single TextView.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_text, parent, false);
		}
		((TextView) convertView).setText(getItem(section, position).getName());
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Header view follows the same rule: inflate once, then reuse, with a TextView as the
			// layout root.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_section, parent, false);
		}
		((TextView) convertView).setText(list.get(section).getName());
		return convertView;
	}
}
