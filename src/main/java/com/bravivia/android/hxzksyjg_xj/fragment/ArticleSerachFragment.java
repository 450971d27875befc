/*
 * Searches articles by keyword and shows the result pages in a swipe list. A search key press
 * resets the list and loads page 1. Reaching the list bottom, or an EventBus Integer 1111 from the
 * main screen, loads the next page. Pages come from ArticleLogic on a background thread when there
 * is a network and from a per-page cache when there is none. getResult on the UI thread appends
 * each page to both the adapter and mListModels, and index, the last page requested, is stepped
 * back whenever a page yields nothing.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.ArticleDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.NewAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.InputMethodUtils;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.NewListJson;
import com.bravivia.android.hxzksyjg_xj.viewgroup.InitView;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_article_search)
public class ArticleSerachFragment extends BaseFragment implements TextView.OnEditorActionListener,View.OnClickListener{

	@ViewById(R.id.title) protected TextView mTitle; 
	@ViewById(R.id.article_search_query) protected EditText mArticleSearch; 
	@ViewById(R.id.listview) protected SwipeListView mListView; 
	@ViewById(R.id.no_data) protected ImageView mImageViewNoData;
	@ViewById(R.id.search_cover) protected RelativeLayout mLayoutCover;
	@Bean protected NewAdapter mNewAdapter;
	
	@ViewById(R.id.tips) protected TextView tips;
	@ViewById(R.id.tips_content) protected TextView tipContent;
	
	/**
	 * Mirrors the adapter's rows in the same order, so a list position picks the same article; it
	 * is passed whole to the detail screen.
	 */
	private List<NewsListModel> mListModels;
	
	private String searchKey;
	
	/**
	 * Page number last requested; together with searchKey it forms the cache key of that page.
	 */
	private int index = 1;//接口页索引
	
	/**
	 * Set only by event 1111 and cleared after the next non-empty page, which is then posted back
	 * on the EventBus.
	 */
	private boolean mPostNextPage = false;
	
	@AfterInject
	public void init() { 
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events for
		// the fragment's whole life.
		EventBus.getDefault().register(this);// 注册事件监听 
		mListModels=new ArrayList<NewsListModel>();
	} 

	@AfterViews
	public void initView() { 
		mArticleSearch.setOnEditorActionListener(this);
		
		/** 初始化(清除)列表 **/
		InitView.instance().initListView(mListView,getActivity());
		
		/** 初始化列表动画 **/
		initListViewAnim();
	}
	
	/** 初始化列表动画 **/
	public void initListViewAnim(){
		AnimationAdapter animationAdapter = new CardsAnimationAdapter(mNewAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // The fragment itself handles the list bottom through onClick, which loads the next page.
        mListView.setOnBottomListener(this);
	}
	
	private void loadData(String pageIndex){
		 // Online, only the background load starts and getResult later closes the progress dialog;
		 // offline, the cached page is shown at once, e.g. key "药品" at page 2 reads cache "药品2".
		 if(hasNetWork()){
				loadArticleList(pageIndex); 
			}else{
				showToast(getString(R.string.not_network));
				String result = getCacheStr(searchKey+index);
				if(!StringUtils.isEmpty(result)){
					getResult(result);	
				}else{
					// With no cached page, the page number is taken back as getResult does for an
					// empty load, so the next request asks for the same page.
					index--;
					mListView.onBottomComplete();
				}
				dismissProgressDialog();
			}
	}
	
	/** 加载新列表 **/
	@Background
	public void loadArticleList(String pageIndex) {
		try {
			// The query is the trimmed text of the last search, so text edited since does not change
			// later pages.
			String result=ArticleLogic.Instance().getNewSearchData(getActivity(),searchKey,pageIndex,"");
			getResult(result); 
		 } catch (Exception e) {
			e.printStackTrace();
			// A failed request is handled as an empty page: getResult finds no items and steps
			// index back.
			getResult("");
		 } 
	 }
	
	 @UiThread
	 public void getResult(String result){
			// Only a non-empty page is cached under searchKey+index, so an empty or failed
			// response never overwrites a good cached page.
			List<NewsListModel>  mListModel=NewListJson.instance(getActivity()).readJsonNewListModles(result, "");
			if(mListModel.size()>0){
				/** 适配到适配器 **/
				mNewAdapter.appendList(mListModel);
				mListModels.addAll(mListModel);
				setCacheStr(searchKey+index, result); //存入缓存
				if(mPostNextPage){
					mPostNextPage=false;
					// Only this page's new items, not the full list, go to the EventBus
					// subscribers.
					EventBus.getDefault().post(mListModel);
				}
			}else{
				// The page is taken back, so the next bottom or 1111 asks it again.
				index--;
				showToast("暂无数据！");
			}
			// Runs for both outcomes, so the list's bottom loading state and the progress dialog
			// always end.
			mListView.onBottomComplete();
			dismissProgressDialog();
	 }
	    
	   @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            switch (actionId) {  
	              case EditorInfo.IME_ACTION_SEARCH:
	            	searchKey=mArticleSearch.getText().toString().trim();
	            	if(!StringUtils.isEmpty(searchKey)){
	            		showProgressDialog();
	            		// A new search clears both the adapter and mListModels and restarts at
	            		// page 1, which keeps the two aligned.
	            		mNewAdapter.clear();
	            		mListModels.clear();
	            		index = 1;
	            		// Stores the raw, untrimmed text under the fixed key "searchKey", apart
	            		// from the per-page caches keyed by the trimmed text.
	            		setCacheStr("searchKey", mArticleSearch.getText().toString()); 
	            		loadData("1");
	            		mImageViewNoData.setVisibility(View.GONE);
	            		tips.setVisibility(View.GONE);
	            		tipContent.setVisibility(View.GONE);
	            	}else{ 
	            		showCustomToast(getString(R.string.no_search_data)); 
	            	} 
	                break;  
	            default:  
	                break;  
	            }  
	            // The keyboard is hidden for every editor action, and returning false leaves the
	            // action unconsumed so its default handling still runs.
	            InputMethodUtils.InputMethodHide(v,getActivity());
	            return false;  
	    }

	   @Override
		public void onClick(View v) { 
		   // Also serves as the list's bottom listener and as the handler for event 1111, which
		   // passes null. getResult takes the page back when the load returns nothing.
		   index++;
		   loadData(index+"");
		}
	   
	 /**
    * 打开文章详情
    * @param position
    */
    @ItemClick(R.id.listview)protected void onItemClick(int position){ 
		// The detail screen opens only when isFastDoubleClick returns true.
		if (DateUtils.isFastDoubleClick()) {
			Intent intent =new Intent();
			intent.setClass(getActivity(),ArticleDetailActivity_.class); 
			// The whole list of loaded articles is passed and position selects one; fromSearch is
			// set to true for this screen.
			intent.putExtra("mListModels",(Serializable)mListModels);
			intent.putExtra("fromSearch",true);
			Bundle bundle =new Bundle();
			bundle.putInt("position",position); 
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
     }  
   	 
    ///----------------------------EventBus通信------------------------
    
	 /** 主界面发来的事件  **/ 
	 public void onEventMainThread(final Integer flag) { 
		// Only flag 1111 is handled; it loads the next page and requests that the page be posted
		// back.
		if(flag==1111){
			mPostNextPage=true;
			onClick(null);
		} 
	 }
     
     @Click(R.id.search_cover)protected void onCoverSearch(final View view){
    	 // Hides the cover over the search box and moves focus to the input.
    	 view.setVisibility(View.GONE);
    	 mArticleSearch.requestFocus();
     } 
     
     /**
   	  * 生 命 周 期
   	  */
   	 public void onResume() {
   		super.onResume();
   		 /**友盟页面分析统计**/
   		 MobclickAgent.onResume(getActivity());
   	 }
   	 
   	 public void onPause() {
   		super.onPause();
   		/**友盟页面分析统计**/
   		MobclickAgent.onPause(getActivity());
   	 }
   	
   	public void onDestroy() {
   		super.onDestroy();
   		EventBus.getDefault().unregister(this);// 解除事件监听

   	} 
	
	
}
