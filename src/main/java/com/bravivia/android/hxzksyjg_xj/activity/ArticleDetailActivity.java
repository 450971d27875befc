/*
 * Shows one article at a time out of a private copy of the list it was opened with. showArticle
 * sets the title and time, then hands loading to the background loadDetail. loadDetail passes its
 * result to the UI-thread showDetail, which stores the body on the model and shows it only if that
 * article is still current. Previous and next move position through the copy. When the screen came
 * from search and the end is reached, next asks for another page over EventBus and resumes once
 * the page arrives. Collect saves the current article through ArticleDao.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.db.ArticleDao;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.NewListJson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 文章详情: mListModels 里第 position 篇(或单篇 newsListModel), 正文取自 QueryArtRecord;
 * 上一篇/下一篇在列表里移动, 搜索列表到底时发 1111, ArticleSerachFragment 发回下一页; 收藏存入 ArticleDao
 */
@EActivity(R.layout.activity_article_detail)
public class ArticleDetailActivity extends BaseActivity {

	@Extra("mListModels")
	protected ArrayList<NewsListModel> mListModels;
	/**
	 * Index into mListModels of the article shown; it changes as the user pages.
	 */
	@Extra("position")
	protected int position;
	@Extra("newsListModel")
	protected NewsListModel newsListModel;
	/** ArticleSerachFragment 打开时为 true, 只有它接 1111 */
	@Extra("fromSearch")
	protected boolean fromSearch;

	@ViewById(R.id.article_scroll)
	protected ScrollView mScroll;
	@ViewById(R.id.article_title)
	protected TextView mTitle;
	@ViewById(R.id.article_time)
	protected TextView mTime;
	@ViewById(R.id.article_content)
	protected TextView mContent;

	@AfterViews
	void initView() {
		// 复制一份: 搜索发回的下一页接在这份后面, 不动打开本页的列表
		mListModels = new ArrayList<NewsListModel>(mListModels != null ? mListModels
				: Collections.singletonList(newsListModel));
		mContent.setTextSize(DialogUtil.getArticleFont(this));
		showArticle();
	}

	private void showArticle() {
		// position must lie inside mListModels; with a single newsListModel only 0 is valid.
		NewsListModel model = mListModels.get(position);
		mTitle.setText(model.getTitle());
		mTime.setText(model.getTime());
		mContent.setText("");
		// Clears the old body and scrolls back to the top so the previous article's text is not
		// seen while the new one loads.
		mScroll.scrollTo(0, 0);
		showProgressDialog();
		// The index is passed along so the reply can be matched against whatever position is by
		// the time it arrives.
		loadDetail(model.getId(), position);
	}

	@Background
	void loadDetail(String id, int index) {
		// Starts as "" so a failed request still reaches showDetail, which closes the dialog and
		// falls back to the stored content.
		String result = "";
		try {
			result = ArticleLogic.Instance().getArticleDetail(this, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDetail(result, index);
	}

	/** 取不到正文时显示列表(或收藏)里带的内容 */
	@UiThread
	void showDetail(String result, int index) {
		dismissProgressDialog();
		// An empty or unreadable result gives an empty list, which leaves the model's existing
		// content untouched.
		List<NewsListModel> detail = NewListJson.instance(this).readJsonNewListModles(result, "");
		NewsListModel model = mListModels.get(index);
		if (detail.size() > 0) {
			model.setContent(detail.get(0).getContent());
		}
		// Skipped when the user has moved on. For example, open at 2 and tap next before the reply
		// comes: position is 3 and the reply for 2 only fills model 2's content, which shows from
		// the model on return.
		if (index == position) {
			mContent.setText(StringUtils.isEmpty(model.getContent()) ? "" : Html.fromHtml(model.getContent()));
		}
	}

	@Click(R.id.previous)
	void onPrevious() {
		if (position > 0) {
			position--;
			showArticle();
		} else {
			showToast(getString(R.string.article_first));
		}
	}

	@Click(R.id.next)
	void onNext() {
		if (position < mListModels.size() - 1) {
			position++;
			showArticle();
		} else if (fromSearch) {
			// 从搜索页打开时发 1111: 搜索页加载下一页后发回来, 等到了再接着看(onEventMainThread); 其他列表到此为止
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			// The Integer 1111 is the request for the next page; registering first lets this
			// screen receive the reply.
			EventBus.getDefault().post(1111);
		} else {
			showToast(getString(R.string.article_last));
		}
	}

	/** ArticleSerachFragment 收到 1111 后加载的下一页 */
	public void onEventMainThread(List<NewsListModel> page) {
		// Unregisters before handling, so one request takes in exactly one page.
		EventBus.getDefault().unregister(this);
		mListModels.addAll(page);
		// Retries the step: when the page held articles, position now moves into the first
		// appended one.
		onNext();
	}

	@Click(R.id.collect)
	void onCollect() {
		// A false return is reported with the article_collected message.
		if (new ArticleDao(this).addArticle(mListModels.get(position))) {
			showToast(getString(R.string.article_collect_ok));
		} else {
			showToast(getString(R.string.article_collected));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against leaving a registration behind when the screen closes while a page request
		// is still outstanding.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
