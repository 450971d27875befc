/*
 * Lists articles as two-line rows of title and time, used for newest, search and favourites lists.
 * appendList adds a page to the end instead of replacing.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * 文章列表(最新文章、搜索、收藏): 标题和时间; appendList 把一页接到列表末尾
 */
@EBean
public class NewAdapter extends ItemListAdapter<NewsListModel> {

	@Override
	public void appendList(List<NewsListModel> lists) {
		// Pages add up; a new search must clear the adapter first.
		appendToList(lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsListModel item = getItem(position);
		return pair(convertView, parent, item.getTitle(), item.getTime());
	}
}
