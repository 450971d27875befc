/*
 * Adapter that flattens sections into one list, in which each section adds a header row followed
 * by its items. Subclasses supply the counts, the items and both kinds of view. The methods here
 * convert a flat position into a section and an index within it by walking the sections in order,
 * so each lookup takes time that grows with the number of sections.
 */
package com.bravivia.android.hxzksyjg_xj.widget.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器: 每组一行组头, 后面是组里的各项; 列表位置与(组, 组内位置)互相换算
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract Object getItem(int section, int position);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		// Each section adds one row for its header. For example, sections of 2 and 3 items give 3
		// + 4 = 7 rows, and an empty section still shows its header.
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	/** 列表位置所在的组 */
	public int getSectionForPosition(int position) {
		// Subtracts each section's row count until the position goes negative. With sizes 2 and 3,
		// position 4 becomes 4 - 3 = 1, then 1 - 4 = -3, so the result is section 1.
		for (int s = 0; s < getSectionCount(); s++) {
			position -= getCountForSection(s) + 1;
			if (position < 0) {
				return s;
			}
		}
		// Positions past the end map to the last section; with no sections this returns -1.
		return getSectionCount() - 1;
	}

	/** 列表位置在组内的位置, 组头为 -1 */
	public int getPositionInSectionForPosition(int position) {
		for (int s = 0; s < getSectionCount(); s++) {
			int size = getCountForSection(s) + 1;
			// Row 0 of a section is its header, so the index within the section is the position
			// minus one. With sizes 2 and 3, position 4 is at least 3, so it becomes 1, which is
			// below 4, and the result is item 0.
			if (position < size) {
				return position - 1;
			}
			position -= size;
		}
		// Positions past the end also read as a header.
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		int p = getPositionInSectionForPosition(position);
		// Header rows have no item and return null.
		return p < 0 ? null : getItem(getSectionForPosition(position), p);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only flat positions, so they shift whenever rows above them change.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Headers are type 0 and items type 1, so a recycled view is only reused for a row of the
		// same kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int p = getPositionInSectionForPosition(position);
		return p < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, p, convertView, parent);
	}
}
