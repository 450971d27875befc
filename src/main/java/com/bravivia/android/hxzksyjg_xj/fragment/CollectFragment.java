/*
 * Lists the articles stored through ArticleDao, in the reverse of the order getArticle returns
 * them. The DAO and list are created after injection, and the adapter is filled once the views
 * exist. A long press asks for confirmation before deleting an article from the database and from
 * the list. A tap opens the detail screen with the whole list and the tapped position.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.ArticleDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.NewAdapter;
import com.bravivia.android.hxzksyjg_xj.db.ArticleDao;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_collect)
public class CollectFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{
    
 @ViewById(R.id.listview)protected ListView mListView;
 @Bean protected NewAdapter mNewAdapter;

 /**
  * Holds the same articles as the adapter in the same order; click positions index into it, so
  * both must change together.
  */
 public List<NewsListModel> mListModels;
 
 private ArticleDao articleDao;
 
 @AfterInject
 protected void init() {
	 mListModels=new ArrayList<NewsListModel>();
	 articleDao=new ArticleDao(getMyActivity());
	 // Opened before the views exist and closed at the end of getResult.
	 showProgressDialog();
 }
 
 @AfterViews
 public void initView() {
	 initListViewAnim();
 }
 
 public void initListViewAnim(){
	 mListView.setAdapter(mNewAdapter);
	 getResult();
	 mListView.setOnItemLongClickListener(this);
	 mListView.setOnItemClickListener(this);
 }
 
 @UiThread
 public void getResult(){   
		// Clearing empties the previous list object, which is then replaced by the DAO's new list
		// rather than refilled.
		mListModels.clear();
		mListModels=articleDao.getArticle();
		// Reversing puts the last article getArticle returns at position 0, e.g. rows A, B, C show
		// as C, B, A.
		Collections.reverse(mListModels);
		if(mListModels.size()>0){
			mNewAdapter.appendList(mListModels);
		} 
		dismissProgressDialog();
 } 

@Override
public boolean onItemLongClick(AdapterView<?> parent, View v,final int position, long id) {
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setMessage("确定取消收藏？")
			.setCancelable(false)
	        .setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The row is removed from the adapter and mListModels only if the
							// database delete reports success, and both removals use the same
							// position so the two stay aligned.
							if(articleDao.deleteArticle(mListModels.get(position))){
								mNewAdapter.remove(position) ;
								mListModels.remove(position);
								showToast("删除成功");
							}
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
	builder.show();		
	// Returning true consumes the long press, so no item click follows it.
	return true;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
	Intent intent =new Intent();
	intent.setClass(getMyActivity(),ArticleDetailActivity_.class); 
	// The detail screen gets the reversed list, so position matches the row tapped.
	intent.putExtra("mListModels",(Serializable)mListModels);
	Bundle bundle =new Bundle();
	bundle.putInt("position",position); 
	intent.putExtras(bundle);
	getMyActivity().startActivity(intent);
}
 
}
