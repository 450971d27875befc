/*
 * Base adapter holding rows in a List and telling the attached view after every change. There are
 * two ways to load: appendToList adds to the end, while appendList swaps in a copy. Subclasses
 * that page override appendList with appendToList. The text and pair helpers build the one-line
 * and two-line rows, reusing a recycled row when there is one.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询、进度和记录列表共用的适配器: 保存数据, 行为一行文字或名称加内容两行
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	protected List<T> list = new ArrayList<T>();

	/** 追加到列表末尾(翻页) */
	public void appendToList(List<T> lists) {
		// Elements are added into this adapter's own list, so the caller may clear its list
		// afterwards.
		list.addAll(lists);
		notifyDataSetChanged();
	}

	/** 换成这份数据(重新查询后整体刷新) */
	public void appendList(List<T> lists) {
		// A copy, so later changes to the caller's list do not alter the rows.
		list = new ArrayList<T>(lists);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// position must be a valid index into the current list.
		list.remove(position);
		notifyDataSetChanged();
	}

	public void removeAll() {
		clear();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id unless a subclass overrides it.
		return position;
	}

	/** 一行文字 */
	protected View text(View convertView, ViewGroup parent, CharSequence text) {
		if (convertView == null) {
			// Inflated from the parent's context, so subclasses using these helpers need no
			// context of their own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_text, parent, false);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}

	/** 名称和内容两行 */
	protected View pair(View convertView, ViewGroup parent, CharSequence name, CharSequence content) {
		if (convertView == null) {
			// item_progress_pair must contain both item_name and item_content.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_pair, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(name);
		((TextView) convertView.findViewById(R.id.item_content)).setText(content);
		return convertView;
	}
}
