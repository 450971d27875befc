/*
 * Builds the app's shared dialogs: a message box, a title-plus-list picker, a bare calendar dialog
 * and an article font picker. The picker keeps its title view, list and dialog in static fields,
 * so each new picker replaces the previous one. The font choice is stored in private preferences,
 * and getArticleFont reads it back.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;

/**
 * 各界面共用的对话框
 */
public class DialogUtil {

	/** 标题和说明文字的提示框, 点"确定"关闭 */
	public static Dialog createDetailsDialog(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).create();
	}

	/** 最近一次 createCity 建的列表对话框里的列表, 由打开它的界面设置适配器和点击 */
	public static ListView mListView;
	private static TextView mCityName;
	private static Dialog mCityDialog;

	/** 地区、类别等的选择对话框: 标题和 mListView */
	public static Dialog createCity(Context context, String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_city, null);
		mCityName = (TextView) view.findViewById(R.id.city_name);
		mCityName.setText(title);
		mListView = (ListView) view.findViewById(R.id.city_list);
		mCityDialog = new Dialog(context);
		mCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCityDialog.setContentView(view);
		return mCityDialog;
	}

	/** 换选择对话框的标题; cancelable 为 true 时点对话框外面可关闭, 否则须选一项或按返回 */
	public static void setCityName(String name, boolean cancelable, Context context) {
		// Throws NullPointerException if createCity has not run yet, because both static fields
		// start out null.
		mCityName.setText(name);
		mCityDialog.setCanceledOnTouchOutside(cancelable);
	}

	/** 无标题的日历对话框, 内容由调用方设置 */
	public static Dialog createCalendarDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	private static final String ARTICLE_FONT = "article_font";

	/** 文章正文字号(sp), 未选过时为"中" */
	public static int getArticleFont(Context context) {
		// Falls back to the second entry of the size array, so that array needs at least two
		// entries.
		return context.getSharedPreferences(ARTICLE_FONT, Context.MODE_PRIVATE).getInt(ARTICLE_FONT,
				context.getResources().getIntArray(R.array.article_font_sizes)[1]);
	}

	/** 文章字体: 小、中、大、特大, 选中即保存, 文章详情按它显示正文 */
	public static Dialog createArticleFontDialog(final Context context) {
		final int[] sizes = context.getResources().getIntArray(R.array.article_font_sizes);
		int font = getArticleFont(context);
		int checked = 0;
		// Finds the saved size's index. If it matches no entry, the loop stops at the last index,
		// so with four sizes an unknown value preselects index 3.
		while (checked < sizes.length - 1 && sizes[checked] != font) {
			checked++;
		}
		return new AlertDialog.Builder(context).setTitle(R.string.article_font_title)
				.setSingleChoiceItems(R.array.article_font_names, checked, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						// which indexes both the name array shown and the size array, so the two
						// arrays must list their entries in the same order.
						context.getSharedPreferences(ARTICLE_FONT, Context.MODE_PRIVATE).edit()
								.putInt(ARTICLE_FONT, sizes[which]).commit();
						dialog.dismiss();
					}
				}).create();
	}

}
