/*
 * Base for popups of options that appear just above a bottom bar. Options are gathered with
 * addQuickAction, and on show the subclass turns them into views in populateQuickActions. Taps
 * come back through onQuickActionClicked, which dismisses the popup and then tells the listener
 * the tapped position.
 */
package com.bravivia.android.hxzksyjg_xj.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部栏上方弹出的快捷选项框: 点某一项时关闭并把它的位置告诉监听
 */
public abstract class QuickActionWidget extends PopupWindow {

	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	protected final Context mContext;
	/**
	 * Options in the order they were added; the positions reported to the listener index into this
	 * list.
	 */
	protected final List<MyQuickAction> mQuickActions = new ArrayList<MyQuickAction>();
	private OnQuickActionClickListener mListener;

	public QuickActionWidget(Context context) {
		super(context);
		mContext = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Together with outside touches, a background is what lets a tap outside dismiss the popup
		// on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setOutsideTouchable(true);
		// Focusable so the popup takes key input and the back key can close it.
		setFocusable(true);
	}

	public void addQuickAction(MyQuickAction action) {
		mQuickActions.add(action);
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mListener = listener;
	}

	/** 显示在 anchor 所在的底部栏之上 */
	public void show(View anchor) {
		populateQuickActions(mQuickActions);
		// The anchor's parent is taken to be the bar.
		View bar = (View) anchor.getParent();
		// Offsetting from the bottom by the bar's height places the popup directly on top of the
		// bar.
		showAtLocation(anchor, Gravity.BOTTOM, 0, bar.getHeight());
	}

	protected abstract void populateQuickActions(List<MyQuickAction> quickActions);

	protected void onQuickActionClicked(int position) {
		// The popup is already closed by the time the listener runs.
		dismiss();
		if (mListener != null) {
			mListener.onQuickActionClicked(this, position);
		}
	}
}
