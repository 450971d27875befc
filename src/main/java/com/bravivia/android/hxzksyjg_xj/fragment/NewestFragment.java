/*
 * Paged article list for one channel, with pull-to-refresh and loading of further pages. initView
 * wires the list and loads page 1. loadData either starts the background fetch or, when offline,
 * replays the cached text of the current page. Both paths end in getResult on the UI thread, which
 * appends the parsed items, caches the raw text for that page and stops the indicators. index is
 * the page being loaded: onClick raises it before a load, onRefresh resets it to 1, and a load
 * that yields nothing lowers it back.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.ArticleDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.CardsAnimationAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.NewAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.NewListJson;
import com.bravivia.android.hxzksyjg_xj.viewgroup.InitView;
import com.bravivia.android.hxzksyjg_xj.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_article_common)
public class NewestFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @Bean
    protected NewAdapter mNewAdapter;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.title_bar)
    protected RelativeLayout mTitle;

    /**
     * Number of the last requested page, starting at 1.
     */
    private int index = 1;
    /**
     * Set by onRefresh so that the next result with items replaces the list instead of appending
     * to it.
     */
    private boolean isRefresh = false;

    /**
     * Holds the same items in the same order as the adapter, because both are cleared and appended
     * together. A clicked position therefore finds its model here.
     */
    private List<NewsListModel> mListModels;

    /** The channel (menu id) whose articles are listed; "6" when no argument is given. */
    @FragmentArg
    protected String menuId = "6";

    /**
     * Built once from menuId. A page's cache key is this prefix plus the page number, so menuId
     * "6" and page 2 give "menu6_2".
     */
    private String cacheKeyPrefix;

    @AfterInject
    protected void init() {
        mListModels = new ArrayList<NewsListModel>();
        cacheKeyPrefix = "menu" + menuId + "_";
        // Opened before the views exist. getResult, or the offline branch of loadData, closes it.
        getMyActivity().showProgressDialog();
    }

    @AfterViews
    public void initView() {
        mTitle.setVisibility(View.GONE);
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        // This also starts the first load, so it must run after the refresh layout and list are
        // set up.
        initListViewAnim();
    }

    public void initListViewAnim() {
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mNewAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // The fragment's onClick is registered as the list's bottom listener, and onClick loads
        // the next page.
        mListView.setOnBottomListener(this);
        loadData(index + "");
    }

    private void loadData(String pageIndex) {
        if (getMyActivity().hasNetWork()) {
            loadArticleList(pageIndex);
        } else {
            getMyActivity().showToast(getString(R.string.not_network));
            // Offline, the cached text for the current page is shown if any, otherwise the page
            // index is taken back and the refresh indicators are stopped.
            String result = getMyActivity().getCacheStr(cacheKeyPrefix + index);
            if (!StringUtils.isEmpty(result)) {
                getResult(result);
            }else {
                index--;
                swipeLayout.setRefreshing(false);
                mListView.onBottomComplete();
            }
            getMyActivity().dismissProgressDialog();
        }
    }

    /**
     * Runs on a background thread. Any exception becomes an empty result, so getResult still runs
     * and stops the indicators.
     */
    @Background
    public void loadArticleList(String pageIndex) {
        try {
            String result = ArticleLogic.Instance().getNewList(getActivity(), menuId, pageIndex, "", "", "");
            getResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            getResult("");
        }
    }

    @UiThread
    public void getResult(String result) {
        // The fragment may be detached, and its views gone, by the time this posted call runs.
        if (getMyActivity() == null) {
            return;
        }
        List<NewsListModel> mListModel = NewListJson.instance(getActivity())
                .readJsonNewListModles(result, "");
        // A null or empty parse leaves the list and isRefresh unchanged and takes the page index
        // back, so the page is asked again; the indicators below still stop.
        if (mListModel != null && mListModel.size()>0) {
            if (isRefresh) {
                mNewAdapter.clear();
                mListModels.clear();
                isRefresh = false;
            }
            mNewAdapter.appendList(mListModel);
            mListModels.addAll(mListModel);
            if (getMyActivity() != null) {
                // Only text that parsed into items is cached, under the key for the current page,
                // for example "menu6_1" for page 1 of menuId "6".
                getMyActivity().setCacheStr(cacheKeyPrefix+index, result);
            }
        } else {
            index--;
        }
        // Runs on both branches, so the dialog and both indicators stop whether or not items
        // arrived.
        getMyActivity().dismissProgressDialog();

        swipeLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }

    @Override
    public void onRefresh() {
        // Page 1 with isRefresh set replaces the list once it arrives. If it yields nothing, index
        // drops to 0 and isRefresh stays set, so the next bottom load asks for page 1 again and
        // replaces the list.
        isRefresh = true;
        index = 1;
        loadData(index + "");
    }

    @Override
    public void onClick(View v) {
        // Moves to the next page, which getResult or the offline branch takes back if that page
        // yields nothing.
        index++;
        loadData(index + "");
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(int position) {
        // The detail opens only when isFastDoubleClick returns true. The model at the same
        // position in mListModels is passed serialized under "newsListModel".
        if (DateUtils.isFastDoubleClick()) {
            NewsListModel newsListModel = mListModels.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newsListModel", newsListModel);
            getMyActivity().openActivity(ArticleDetailActivity_.class, bundle, 0);
        }
    }
}
