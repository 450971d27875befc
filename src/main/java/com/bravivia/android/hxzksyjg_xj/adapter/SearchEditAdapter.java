/*
 * Extends the column adapter so the user can choose which columns are shown. The toggles change
 * the show flag on the shared column models and then refresh. Each row gets a shown or hidden
 * suffix and colour, added after the parent has set the name.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchColumnModel;

import org.androidannotations.annotations.EBean;

/**
 * 编辑数据查询栏目: 每个栏目标出显示或隐藏, 可切换一个或一组
 */
@EBean
public class SearchEditAdapter extends SearchColumnAdapter {

	/** 切换一个栏目的显示 */
	public void changeIsShow(int section, int position) {
		// Flips the flag on the model object itself, so the change is visible to anyone holding
		// the same list.
		SearchColumnModel model = getItem(section, position);
		model.setShow(!model.isShow());
		notifyDataSetChanged();
	}

	/** 一组栏目全部显示或全部隐藏 */
	public void SelectedAll(int section, boolean show) {
		for (SearchColumnModel model : list.get(section).getColumnmodel()) {
			model.setShow(show);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// The parent always resets the text to the plain name first, so appending the suffix here
		// never doubles it on a recycled view.
		TextView view = (TextView) super.getItemView(section, position, convertView, parent);
		boolean show = getItem(section, position).isShow();
		view.setText(view.getText() + (show ? "（显示）" : "（隐藏）"));
		// The colour is chosen from the same flag as the suffix.
		view.setTextColor(parent.getResources().getColor(show ? R.color.progress_shown : R.color.progress_hidden));
		return view;
	}
}
