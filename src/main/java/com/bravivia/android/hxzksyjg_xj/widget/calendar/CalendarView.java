/*
 * Month calendar built entirely in code. It has a header row with previous and next buttons around
 * the month title, a weekday row, and a fixed grid of 42 day cells. mMonth always holds midnight
 * of the first day of the month on show. Paging moves mMonth by whole months, and showMonth then
 * relabels and recolours every cell. Clicking a day toggles a single selection and reports the
 * change to the listener.
 */
package com.bravivia.android.hxzksyjg_xj.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历: 上月/下月翻页, 点一天选中, 再点同一天取消选中
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	/**
	 * Told each time a day becomes selected, or the selected day is clicked again and cleared.
	 */
	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/**
	 * Weekday headers start on Sunday, matching the offset that showMonth takes from DAY_OF_WEEK.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** 当前显示月份的1号 */
	private final Calendar mMonth = Calendar.getInstance();
	/**
	 * Selected date at midnight, cloned from mMonth, or null when nothing is selected.
	 */
	private Calendar mSelected;
	private final TextView mMonthTitle;
	/**
	 * Six rows of seven cells fit any month: at most 6 blanks before day 1 plus 31 days is 37
	 * cells.
	 */
	private final TextView[] mDays = new TextView[42];
	private OnDateSelectedListener mListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Moves to day 1 at midnight, so dates cloned later differ only in their day of month.
		mMonth.set(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH), 1, 0, 0, 0);
		// The six-field set leaves milliseconds unchanged, so they are cleared here.
		mMonth.set(Calendar.MILLISECOND, 0);

		// row() attaches each new row as it is made, so rows stack in creation order: header,
		// weekdays, then six lines of days.
		LinearLayout header = row();
		header.addView(cell("上月", -1));
		mMonthTitle = cell("", 0);
		// The title takes the spare width with weight 5, while the two buttons keep their natural
		// width.
		header.addView(mMonthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
		header.addView(cell("下月", 1));
		LinearLayout week = row();
		for (String w : WEEK) {
			week.addView(cell(w, 0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Cell index is r * 7 + c; for example, row 2, column 3 is index 17.
		for (int r = 0; r < 6; r++) {
			LinearLayout line = row();
			for (int c = 0; c < 7; c++) {
				mDays[r * 7 + c] = cell("", 0);
				// All 42 cells share this view's onClick, which ignores blank cells by their null
				// tag.
				mDays[r * 7 + c].setOnClickListener(this);
				line.addView(mDays[r * 7 + c], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
		}
		// Fills the grid for the current month; mMonthTitle must already be set at this point.
		showMonth();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		mListener = listener;
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** step 为 -1/1 时是翻页按钮 */
	private TextView cell(String text, final int step) {
		// Padding is 10 dp top and bottom and 5 dp at the sides. Paging cells get blue text and a
		// listener that moves mMonth by step months and redraws, keeping any selection.
		TextView tv = new TextView(getContext());
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad / 2, pad, pad / 2, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setText(text);
		tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		if (step != 0) {
			tv.setTextColor(Color.rgb(0x15, 0x65, 0xC0));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adding months to day 1 never spills into another month; for example, 1
					// January minus one month is 1 December of the year before.
					mMonth.add(Calendar.MONTH, step);
					showMonth();
				}
			});
		}
		return tv;
	}

	private void showMonth() {
		mMonthTitle.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
		// Number of blank cells before day 1. DAY_OF_WEEK is 1 for Sunday, so a month that starts
		// on a Wednesday (4) gets offset 3, and day 1 lands in cell 3.
		int offset = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < mDays.length; i++) {
			// With offset 3, cell 0 gives day -2 and stays blank, and cell 33 gives day 31.
			int day = i - offset + 1;
			boolean inMonth = day >= 1 && day <= days;
			// The selection is matched by year, month and day, so it is only highlighted while its
			// own month is on screen.
			boolean selected = inMonth && mSelected != null
					&& mSelected.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
					&& mSelected.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH)
					&& mSelected.get(Calendar.DAY_OF_MONTH) == day;
			mDays[i].setText(inMonth ? String.valueOf(day) : "");
			// The tag carries the day number for onClick. Blank cells get null, so clicks on them
			// do nothing.
			mDays[i].setTag(inMonth ? day : null);
			mDays[i].setBackgroundColor(selected ? Color.rgb(0x15, 0x65, 0xC0) : Color.TRANSPARENT);
			mDays[i].setTextColor(selected ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		// Builds the clicked date from the first of the shown month, keeping the midnight time.
		Calendar day = (Calendar) mMonth.clone();
		day.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
		// Both dates are clones of mMonth with the same settings, so equals holds exactly when the
		// day matches. Clicking the selected day again clears it.
		boolean unselect = day.equals(mSelected);
		mSelected = unselect ? null : day;
		// Redraws before notifying, so the grid already shows the new state while the listener
		// runs.
		showMonth();
		if (mListener != null) {
			if (unselect) {
				// On clearing, the listener receives the day that was cleared.
				mListener.onDateUnselected(day.getTime());
			} else {
				mListener.onDateSelected(day.getTime());
			}
		}
	}
}
