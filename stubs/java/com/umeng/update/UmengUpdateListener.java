package com.umeng.update;

/**
 * Stand-in for Umeng's update callback (a vendor service, not rebuilt here).
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
