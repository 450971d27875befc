/*
 * Serializable enterprise record with three string fields: qym, qylx and areaname. It has plain
 * accessors and no checks.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

import java.io.Serializable;

/**
 * 企业
 */
public class EnterpriseModel implements Serializable {
	/**
	 * Fixed version id for serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String qym;
	private String qylx;
	private String areaname;

	public String getQym() {
		return qym;
	}

	public void setQym(String qym) {
		this.qym = qym;
	}

	public String getQylx() {
		return qylx;
	}

	public void setQylx(String qylx) {
		this.qylx = qylx;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
}
