/*
 * Serializable article record. ArticleDao writes its id, title, content, time and url to the
 * article table and reads them back into new instances.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

import java.io.Serializable;

/**
 * 文章(列表项、详情、收藏)
 */
public class NewsListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	/**
	 * Kept as text and stored and read back unchanged by ArticleDao; it is never parsed as a date.
	 */
	private String time;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
