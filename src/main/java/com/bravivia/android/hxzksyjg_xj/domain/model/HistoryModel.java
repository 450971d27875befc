/*
 * Key-and-type pair. HistoryDao reads, saves, checks and deletes history rows by exactly these two
 * strings.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

/**
 * 进度查询的输入记录: 关键字和查询类型
 */
public class HistoryModel {

	private String historykey;
	private String historytypeid;

	public String getHistorykey() {
		return historykey;
	}

	public void setHistorykey(String historykey) {
		this.historykey = historykey;
	}

	public String getHistorytypeid() {
		return historytypeid;
	}

	public void setHistorytypeid(String historytypeid) {
		this.historytypeid = historytypeid;
	}
}
