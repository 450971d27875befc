/*
 * Mutable holder for version-check data: the version text and the download address, both kept as
 * plain strings without parsing or checking.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 版本更新信息
 */
public class UpdateModel {
	private String version;
	private String dowloadurl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDowloadurl() {
		return dowloadurl;
	}

	public void setDowloadurl(String dowloadurl) {
		this.dowloadurl = dowloadurl;
	}
}
