/*
 * Takes a code, typed in or read by the barcode scanner, and opens the result screen for it.
 * barcode starts the scanner with SCAN_QRCODE_REQUEST_CODE; onResult puts the scanned text into
 * the field and clicks searchBy2, so a scan goes through the same empty check as a typed code.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.CaptureActivity_;
import com.bravivia.android.hxzksyjg_xj.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wineproduct_query)
public class WineProductActivity extends BaseActivity {
	/**
	 * Ties the scanner launch in barcode to onResult.
	 */
	public static final int SCAN_QRCODE_REQUEST_CODE = 3333;
	@ViewById(R.id.piatsCode)
	protected EditText mEditText;

	@ViewById
	Button searchBy2;

	@Click
	void barcode() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "扫描条码");
		openActivity(CaptureActivity_.class, bundle, SCAN_QRCODE_REQUEST_CODE);
	}

	@Click
	void searchBy2() {
		String sfd = mEditText.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putString("sfd", sfd);
		// An empty code only shows a toast; the result screen opens only for a non-empty code.
		if (TextUtils.isEmpty(sfd)) {
			Toast.makeText(WineProductActivity.this, "请输入电子监管码", Toast.LENGTH_SHORT).show();
		} else {
			openActivity(WineProductResultActivity_.class, bundle);
		}
	}

	@OnActivityResult(SCAN_QRCODE_REQUEST_CODE)
	void onResult(int resultCode, Intent data) {
		// Any other result, such as a cancel, is ignored.
		if (resultCode == RESULT_OK) {
			// The scanner returns its text in the "result" extra.
			String result = data.getExtras().getString("result");
			mEditText.setText(result);
			// performClick runs the searchBy2 handler, so a scanned code opens the result screen
			// at once.
			searchBy2.performClick();
		}
	}
}
