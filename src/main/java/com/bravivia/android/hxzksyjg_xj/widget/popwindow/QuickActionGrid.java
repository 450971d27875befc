/*
 * Quick-action popup that shows its options as a grid of titles with three columns. A tap passes
 * the cell position to the base class, which closes the popup and notifies the listener.
 */
package com.bravivia.android.hxzksyjg_xj.widget.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.bravivia.android.hxzksyjg_xj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格形式的快捷选项框
 */
public class QuickActionGrid extends QuickActionWidget {

	private final GridView mGridView;

	public QuickActionGrid(Context context) {
		super(context);
		mGridView = new GridView(context);
		mGridView.setNumColumns(3);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position equals the option's index in mQuickActions, since the titles
				// are listed in the same order.
				onQuickActionClicked(position);
			}
		});
		setContentView(mGridView);
	}

	@Override
	protected void populateQuickActions(List<MyQuickAction> quickActions) {
		// Runs on every show, so each showing gets a new adapter that includes any actions added
		// since.
		List<String> titles = new ArrayList<String>();
		for (MyQuickAction action : quickActions) {
			titles.add(action.mTitle);
		}
		// ArrayAdapter puts each title into an item_city row, which works only if that layout's
		// root is a TextView.
		mGridView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_city, titles));
	}
}
