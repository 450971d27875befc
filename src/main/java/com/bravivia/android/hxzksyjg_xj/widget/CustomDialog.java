/*
 * Builds a titled confirm dialog from dialog_custom whose cancel button dismisses it. It keeps the
 * confirm button so that addListener can attach the confirm action later.
 */
package com.bravivia.android.hxzksyjg_xj.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;

/**
 * 确认对话框: 标题、提示语、确定和取消; 确定的动作由 addListener 给出
 */
public class CustomDialog {

	/**
	 * Confirm button of the dialog created most recently; null until createLoadingDialog has run.
	 */
	private View mConfirm;

	public Dialog createLoadingDialog(Context context, String title, String msg) {
		final Dialog dialog = new Dialog(context);
		// The title feature must be removed before setContentView, because Android rejects
		// requestWindowFeature once content is set.
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_custom);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
		mConfirm = dialog.findViewById(R.id.dialog_confirm);
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Call only after createLoadingDialog. Only cancel dismisses the dialog, so this listener has
	 * to close it if it should close.
	 */
	public void addListener(View.OnClickListener listener) {
		mConfirm.setOnClickListener(listener);
	}
}
