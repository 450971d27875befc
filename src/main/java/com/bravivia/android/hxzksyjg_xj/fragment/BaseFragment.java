/*
 * Forwards toast, network-check, progress-dialog and cache calls to the host BaseActivity, so
 * fragments keep no state of their own for these.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.app.Fragment;

import com.bravivia.android.hxzksyjg_xj.activity.BaseActivity;

/**
 * 所有碎片的基类: 提示、跳转等交给所在的 BaseActivity
 */
public class BaseFragment extends Fragment {

	/**
	 * Casts the host, so the fragment must be attached to a BaseActivity: before attach
	 * getActivity() is null, and any other host type throws ClassCastException.
	 */
	public BaseActivity getMyActivity() {
		return (BaseActivity) getActivity();
	}

	public void showToast(String msg) {
		getMyActivity().showToast(msg);
	}

	public void showCustomToast(String msg) {
		getMyActivity().showCustomToast(msg);
	}

	public boolean hasNetWork() {
		return getMyActivity().hasNetWork();
	}

	public void showProgressDialog() {
		getMyActivity().showProgressDialog();
	}

	public void dismissProgressDialog() {
		getMyActivity().dismissProgressDialog();
	}

	public String getCacheStr(String key) {
		return getMyActivity().getCacheStr(key);
	}

	public void setCacheStr(String key, String value) {
		getMyActivity().setCacheStr(key, value);
	}
}
