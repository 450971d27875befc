/*
 * Fills the about screen's version label with the about_version format string, taking
 * PackageUtils.getVersion as its argument.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.utils.PackageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们: 应用名称和版本
 */
@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

	@ViewById(R.id.about_version)
	protected TextView mVersion;

	/**
	 * Runs after view injection, so mVersion is bound by the time it is used here.
	 */
	@AfterViews
	void initView() {
		mVersion.setText(getString(R.string.about_version, PackageUtils.getVersion(this)));
	}
}
