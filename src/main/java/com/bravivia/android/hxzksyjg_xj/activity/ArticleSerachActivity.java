/*
 * Sets the search title, then puts a new ArticleSerachFragment_ into fragment_content. It uses
 * replace, so any fragment already in that container is swapped out.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.fragment.ArticleSerachFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 文章搜索(首页顶部的搜索图标): 内容为 ArticleSerachFragment
 */
@EActivity(R.layout.activity_article_holder)
public class ArticleSerachActivity extends BaseActivity {

	@ViewById(R.id.title)
	protected TextView mTitle;

	@AfterViews
	void initView() {
		mTitle.setText(R.string.article_search_title);
		getFragmentManager().beginTransaction().replace(R.id.fragment_content, new ArticleSerachFragment_()).commit();
	}
}
