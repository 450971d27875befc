/*
 * Base for the app's screens. It wraps intent-based navigation (with or without the slide
 * transition), short toasts, a connectivity check, and a string cache stored in the "cache"
 * SharedPreferences file. It also holds a single progress dialog that subclasses show before
 * background work and dismiss when results arrive.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 所有界面的基类: 跳转、提示、网络判断、离线缓存和加载框
 */
public class BaseActivity extends Activity {

	protected FragmentManager manager;
	protected FragmentTransaction transaction;

	private ProgressDialog mProgressDialog;

	/** 离线缓存(请求结果按键存放) */
	private static final String CACHE = "cache";

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle) {
		// Any supplied extras are copied into the intent; a null bundle starts the screen without
		// extras.
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		// The transition has to be overridden right after startActivity for it to apply to this
		// launch.
		actityAnim();
	}

	public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
		actityAnim();
	}

	/** 不带切换动画的跳转 */
	public void openNormalActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	public void actityAnim() {
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	public boolean isSupportSlide() {
		return true;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showCustomToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public boolean hasNetWork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a ConnectivityManager, or with no active network, this reports no network
		// instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getCacheStr(String key) {
		// A missing key returns "", so callers test for empty rather than null.
		return getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(key, "");
	}

	public void setCacheStr(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}

	public void showProgressDialog() {
		// The dialog is built once and reused, so repeated show calls never stack dialogs.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
		}
		// Not shown while the activity is finishing, when a dialog can no longer be attached to
		// its window.
		if (!isFinishing() && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Safe to call whether or not the dialog was ever shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
