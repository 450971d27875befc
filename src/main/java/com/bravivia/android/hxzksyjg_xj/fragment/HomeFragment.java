/*
 * Builds the home screen: a paged header carousel with three indicator dots above four grids of
 * user channels, each grid opening a different detail screen when tapped. After injection, init
 * registers on the EventBus and fills the four channel adapters from ChannelManage. After views
 * are bound, initView sets up the dots, builds the pager from SplashActivity.allModel, attaches
 * the adapters and loads home data from an asset or from cache. The channel lists are reloaded in
 * onResume and on Integer bus events. The refresh button fetches header data on a worker thread
 * and rebuilds the pager through the handler.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.ArticleDetailActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ChannelActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SerachListActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.SplashActivity;
import com.bravivia.android.hxzksyjg_xj.activity.ZuiXinArticleListActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.HomeChannelAdapter;
import com.bravivia.android.hxzksyjg_xj.adapter.MyViewPagerAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelManage;
import com.bravivia.android.hxzksyjg_xj.domain.model.NewsListModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;
import com.bravivia.android.hxzksyjg_xj.utils.InputStreamUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.NewListJson;
import com.bravivia.android.hxzksyjg_xj.viewgroup.HomeHeaderView;
import com.bravivia.android.hxzksyjg_xj.viewgroup.HomeHeaderView_;
import com.bravivia.android.hxzksyjg_xj.widget.OtherGridView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements  View.OnClickListener{
    @ViewById(R.id.gridViewZhengWu)
    protected OtherGridView mGridViewZhengWu;
    @ViewById(R.id.gridViewPublic)
    protected OtherGridView mGridViewPublic;
    @ViewById(R.id.gridViewData)
    protected OtherGridView mGridViewData;
    @ViewById(R.id.gridViewProgress)
    protected OtherGridView mGridViewProgress;

    @ViewById(R.id.loopvp)
    protected ViewPager mViewPager;
    @ViewById(R.id.ll_dot)
    protected LinearLayout ll_dot;
    @ViewById(R.id.infoEnter)
    protected ImageView mInfoEnter;
    @ViewById(R.id.publicEnter)
    protected ImageView mPublicEnter;
    @ViewById(R.id.dataEnter)
    protected ImageView mDataEnter;
    @ViewById(R.id.progressEnter)
    protected ImageView mProgressEnter;
    @ViewById(R.id.refresh)
    protected ImageView mRefresh;
    private MyViewPagerAdapter pagerAdapter;
    /**
     * Reused on every rebuild of the pager and handed to MyViewPagerAdapter, so it must be cleared
     * before new header views are added.
     */
    private List<View> list = new ArrayList<View>();
    /**
     * Always 1; initView turns it into the string "1" for loadData.
     */
    private final int pageIndex=1;
    @Bean
    protected HomeChannelAdapter mZhengWuAdapter;
    /**
     * Must hold the same items in the same order as mZhengWuAdapter, because onZhengWuItemClick
     * looks up the tapped grid position in this list rather than in the adapter. The same pairing
     * holds for the other three list and adapter fields.
     */
    private ArrayList<ChannelItemModel> zhengwuChannelList;
    @Bean
    protected HomeChannelAdapter mPublicAdapter;
    private ArrayList<ChannelItemModel> publicChanelList;
    @Bean
    protected HomeChannelAdapter mDataAdapter;
    private ArrayList<ChannelItemModel> dataChannelList;
    @Bean
    protected HomeChannelAdapter mProgressAdapter;
    private ArrayList<ChannelItemModel> progressChannelList;
    /**
     * Request code passed to openActivity when a channel editor is opened from one of the four
     * enter icons; grid item clicks pass 0 instead.
     */
    public static final int CHANNELREQUEST=111;
    public static final int CHANNELRESULT=10;
    /**
     * 当前的页面索引
     */
    private int currentIndex=0;
    /**
     * 圆点
     */
    private ImageView[] dots ;
    /**
     * Overwritten on each pass of the build loop, so after initViewPager it refers only to the
     * last page built.
     */
    private HomeHeaderView headerView;
    int isLoad=0;
    @AfterInject
    public void init(){
        EventBus.getDefault().register(this);
        setZhengwuChannel();
        setPublicChannel();
        setDataChannel();
        setProgressChannel();
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment; handleMessage therefore runs there and not on the worker thread
     * started by refreshHeaddata, which is what allows it to touch mRefresh and the pager.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one handled, and refreshHeaddata sends it once
            // SplashActivity.getHeaderData has returned.
            if(msg.what==0){
                //刷新
                mRefresh.setVisibility(View.GONE);
                initViewPager();
            }
        }
    };
    /**
     * 初始化VIewPager
     */
    private void initViewPager() {
        // Without this, each refresh would append a second set of header views after the old ones.
        list.clear();
        // Fewer than three header items shows the refresh button, also after a refresh. The
        // handler hides it before the pages are built again.
        if(SplashActivity.allModel.size()<3){
            mRefresh.setVisibility(View.VISIBLE);
        }
            // Builds one HomeHeaderView per entry in SplashActivity.allModel, so an empty list
            // gives a pager with no pages.
            for (int i = 0; i < SplashActivity.allModel.size(); i++) {
                headerView = HomeHeaderView_.build(getActivity());
                list.add(headerView);
                headerView.setData(SplashActivity.allModel.get(i));
                // Only the first three pages get a corner mark; pages at index 3 and above keep
                // whatever background the header layout defines.
                switch (i){
                    case 0:
                        headerView.mMark0.setBackgroundResource(R.drawable.icon_mark_dongtai);
                        break;
                    case 1:
                        headerView.mMark0.setBackgroundResource(R.drawable.icon_mark_fagui);
                        break;
                    case 2:
                        headerView.mMark0.setBackgroundResource(R.drawable.icon_mark_gonggao);
                        break;
                }
                // The click reads mViewPager.getCurrentItem() when the tap happens rather than
                // capturing i, so the detail screen opens at the visible page and receives the
                // whole allModel list to page through.
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getMyActivity(), ArticleDetailActivity_.class);
                        intent.putExtra("mListModels", (Serializable) SplashActivity.allModel);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", mViewPager.getCurrentItem());
                        intent.putExtras(bundle);
                        getMyActivity().startActivity(intent);
                    }
                });
            }
            // A new adapter is set on every build, which replaces the pages of a previous refresh
            // in one step.
            pagerAdapter = new MyViewPagerAdapter(list);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化底部小点
     */
    private void initdot() {
        // Expects ll_dot to contain at least three ImageView children; fewer would make getChildAt
        // return null and fail on setEnabled.
        dots = new ImageView[3];

        // 循环取得小点图片
        for (int i = 0; i < 3; i++) {
            dots[i] = (ImageView) ll_dot.getChildAt(i);
            dots[i].setEnabled(true);// 都设为灰色
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        // Starts the selection at the first dot to match the pager's initial page 0.
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Keeps the index inside the three dots and skips work when nothing changes. Example: with
        // currentIndex 0, position 2 disables dots[2], re-enables dots[0] and stores 2; position 3
        // returns at once, so pages past the third leave the dot where it was.
        if (positon < 0 || positon >= dots.length || currentIndex == positon) {
            return;
        }

        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    public void setZhengwuChannel(){
        zhengwuChannelList=new ArrayList<>();
        // The cast requires getUserChannel to return an ArrayList. The string "1" is the tpId that
        // initChannel also sends for the infoEnter icon.
        zhengwuChannelList= (ArrayList<ChannelItemModel>) ChannelManage.getManage(App.getApp().getSQLHelper()).getUserChannel("1");
        // Clearing before appending keeps repeated calls from onResume and bus events from
        // duplicating grid items.
        mZhengWuAdapter.clear();
        mZhengWuAdapter.appendList(zhengwuChannelList);
    }
    public void setPublicChannel(){
        publicChanelList=new ArrayList<>();
        // Uses tpId "3", which onEventMainThread reaches with event value 3 and which onClick
        // sends with key 2.
        publicChanelList= (ArrayList<ChannelItemModel>) ChannelManage.getManage(App.getApp().getSQLHelper()).getUserChannel("3");
        mPublicAdapter.clear();
        mPublicAdapter.appendList(publicChanelList);
    }
    public void setDataChannel(){
        dataChannelList=new ArrayList<>();
        // Uses tpId "2", which onEventMainThread reaches with event value 2 and which onClick
        // sends with key 3.
        dataChannelList= (ArrayList<ChannelItemModel>) ChannelManage.getManage(App.getApp().getSQLHelper()).getUserChannel("2");
        mDataAdapter.clear();
        mDataAdapter.appendList(dataChannelList);
    }
    public void setProgressChannel(){
        progressChannelList=new ArrayList<>();
        // Uses tpId "4", matching both the event value and the key that onClick sends for the
        // progress icon.
        progressChannelList= (ArrayList<ChannelItemModel>) ChannelManage.getManage(App.getApp().getSQLHelper()).getUserChannel("4");
        mProgressAdapter.clear();
        mProgressAdapter.appendList(progressChannelList);
    }

    @AfterViews
    public void initView(){
        // Must come before initViewPager: the page listener calls setCurDot, which reads
        // dots.length and would fail if dots were still null.
        initdot();
        initViewPager();
        mGridViewZhengWu.setAdapter(mZhengWuAdapter);
        mGridViewPublic.setAdapter(mPublicAdapter);
        mGridViewData.setAdapter(mDataAdapter);
        mGridViewProgress.setAdapter(mProgressAdapter);
        // Runs after the grids have their adapters; the result only updates the home_data cache in
        // getResult.
        loadData(String.valueOf(pageIndex));
        mInfoEnter.setOnClickListener(this);
        mPublicEnter.setOnClickListener(this);
        mDataEnter.setOnClickListener(this);
        mProgressEnter.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
    }

    /**
     * viewPager滑动监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * The only callback with a body; it moves the highlighted dot to follow the selected page.
         */
        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }
    }

    /**
     * 首页数据
     *
     * @param pageIndex
     */
    private void loadData(String pageIndex) {
        // With a network, the home data comes from the bundled asset; without one, a toast is
        // shown and the last cached text is parsed instead.
        if (getMyActivity().hasNetWork()){
            loadArticleList(pageIndex);
        }else{
            getMyActivity().showToast(getString(R.string.not_network));
            // Parses whatever was last stored under "home_data" by getResult; the text is not
            // checked here before parsing.
            getResult(getMyActivity().getCacheStr("home_data"));
        }

    }
    @Background
    public void loadArticleList(String pageIndex) {
        try{
            // Reads the asset home_news.txt as UTF-8 text. Any failure, such as a missing asset,
            // is printed and getResult is not called, so the cache keeps its old value.
            String jsonData =InputStreamUtil.changeInputStream(getActivity().getAssets().open("home_news.txt"),"UTF-8");
            getResult(jsonData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Caches the raw text only when it parses into at least one NewsListModel and the fragment is
     * still attached to an activity; an empty or unparseable result leaves the previous cache in
     * place.
     */
    @UiThread
    public void getResult(String result) {
            List<NewsListModel> mListModels = NewListJson.instance(getActivity()).readJsonNewListModles(result,"");
            if (mListModels != null && mListModels.size()>0) {
                if(getMyActivity()!=null){
                    getMyActivity().setCacheStr("home_data", result);
                }
            }

    }

    @ItemClick(R.id.gridViewZhengWu)
    protected void onZhengWuItemClick(int position) {
        // The branch runs only when DateUtils.isFastDoubleClick() returns true; the other three
        // grid handlers have no such check.
        if (DateUtils.isFastDoubleClick()) {
            ChannelItemModel model= zhengwuChannelList.get(position);
            Bundle bundle = new Bundle();

                // Ids 1 to 11 all open ZuiXinArticleListActivity_ with the id itself as "flags";
                // any other id does nothing.
                switch (model.getId()){
                    case 1:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 2:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 3:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 4:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 5:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 6:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 7:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 8:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 9:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 10:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                    case 11:
                        bundle.putInt("flags", model.getId());
                        getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                        break;
                }
        }
    }

    @ItemClick(R.id.gridViewPublic)
    protected void onPublicItemClick(int position) {
        ChannelItemModel model= publicChanelList.get(position);
        Bundle bundle = new Bundle();

            // Ids 12 to 17 open the same list screen as the first grid, again with the id as
            // "flags"; other ids are ignored.
            switch (model.getId()){
                case 12:
                    bundle.putInt("flags", model.getId());
                    getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                    break;
                case 13:
                    bundle.putInt("flags", model.getId());
                    getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                    break;
                case 14:
                    bundle.putInt("flags", model.getId());
                    getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                    break;
                case 15:
                    bundle.putInt("flags", model.getId());
                    getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                    break;
                case 16:
                    bundle.putInt("flags", model.getId());
                    getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                    break;
                case 17:
                    bundle.putInt("flags", model.getId());
                    getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle, 0);
                    break;
            }

        }

    @ItemClick(R.id.gridViewData)
    protected void onDataQueryItemClick(int position) {
        ChannelItemModel model = dataChannelList.get(position);
        Bundle bundle = new Bundle();
            // Each id maps to a fixed tipId, typeid and title for SerachListActivity_. For
            // example, id 18 sends tipId 1 and typeid 91, and id 19 sends tipId 2 and typeid 110.
            // Id 120 is the one case whose tipId is 0 and whose typeid equals the id.
            switch (model.getId()){
                case 18:
                    bundle.putInt("tipId", 1);
                    bundle.putInt("typeid",91);
                    bundle.putString("typename", "食品生产许可证获证企业（QS）");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 19:
                    bundle.putInt("tipId", 2);
                    bundle.putInt("typeid",110);
                    bundle.putString("typename", "食品抽检（合格）");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 20:
                    bundle.putInt("tipId", 3);
                    bundle.putInt("typeid",114);
                    bundle.putString("typename", "食品抽检（不合格）");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 21:
                    bundle.putInt("tipId", 4);
                    bundle.putInt("typeid",113);
                    bundle.putString("typename", "保健食品抽检（合格）");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 22:
                    bundle.putInt("tipId", 5);
                    bundle.putInt("typeid",112);
                    bundle.putString("typename", "保健食品抽检（不合格）");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 23:
                    bundle.putInt("tipId", 6);
                    bundle.putInt("typeid",30);
                    bundle.putString("typename", "国产保健食品");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 24:
                    bundle.putInt("tipId", 7);
                    bundle.putInt("typeid",31);
                    bundle.putString("typename", "进口保健食品");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 25:
                    bundle.putInt("tipId", 8);
                    bundle.putInt("typeid",25);
                    bundle.putString("typename", "国产药品");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 26:
                    bundle.putInt("tipId", 9);
                    bundle.putInt("typeid",36);
                    bundle.putString("typename", "进口药品");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 27:
                    bundle.putInt("tipId", 10);
                    bundle.putInt("typeid",26);
                    bundle.putString("typename", "国产医疗器械");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 28:
                    bundle.putInt("tipId", 11);
                    bundle.putInt("typeid",27);
                    bundle.putString("typename", "进口医疗器械");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 29:
                    bundle.putInt("tipId", 12);
                    bundle.putInt("typeid",68);
                    bundle.putString("typename", "国产特殊用途化妆品");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 30:
                    bundle.putInt("tipId", 13);
                    bundle.putInt("typeid",69);
                    bundle.putString("typename", "进口化妆品");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 31:
                    bundle.putInt("tipId", 14);
                    bundle.putInt("typeid",28);
                    bundle.putString("typename", "互联网药品信息服务");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 32:
                    bundle.putInt("tipId", 15);
                    bundle.putInt("typeid",33);
                    bundle.putString("typename", "互联网药品交易服务");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 33:
                    bundle.putInt("tipId", 16);
                    bundle.putInt("typeid",96);
                    bundle.putString("typename", "网上药店");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
                case 120:
                    bundle.putInt("tipId", 0);
                    bundle.putInt("typeid",120);
                    bundle.putString("typename", "食品生产许可证获证企业（SC）");
                    getMyActivity().openActivity(SerachListActivity_.class, bundle, 0);
                    break;
            }
    }

    @ItemClick(R.id.gridViewProgress)
    protected void onProgressQueryItemClick(int position) {
        ChannelItemModel model = progressChannelList.get(position);
        Bundle bundle = new Bundle();
        // Ids 34 to 38 open ProgressDetailsActivity_ with the channel name as title, a fixed
        // string "id" and typeid "1" to "5". Only id 34 adds "hint" as 1111; other ids open
        // nothing.
        switch (model.getId()){
            case 34:
                bundle.putString("title", model.getName());
                bundle.putString("id", "43");
                bundle.putInt("hint",1111);
                bundle.putString("typeid","1");
                getMyActivity().openActivity(ProgressDetailsActivity_.class, bundle, 0);
                break;
            case 35:
                bundle.putString("title", model.getName());
                bundle.putString("id", "44");
                bundle.putString("typeid","2");
                getMyActivity().openActivity(ProgressDetailsActivity_.class, bundle, 0);
                break;
            case 36:
                bundle.putString("title", model.getName());
                bundle.putString("id", "45");
                bundle.putString("typeid","3");
                getMyActivity().openActivity(ProgressDetailsActivity_.class, bundle, 0);
                break;
            case 37:
                bundle.putString("title", model.getName());
                bundle.putString("id", "46");
                bundle.putString("typeid","4");
                getMyActivity().openActivity(ProgressDetailsActivity_.class, bundle, 0);
                break;
            case 38:
                bundle.putString("title", model.getName());
                bundle.putString("id", "78");
                bundle.putString("typeid","5");
                getMyActivity().openActivity(ProgressDetailsActivity_.class, bundle, 0);
                break;
        }
    }
    /**
     * greenrobot EventBus delivers posted Integer events to this method on the main thread because
     * of its name, so the adapters can be changed directly. Values 1 to 4 reload the list whose
     * tpId string has the same number; any other value is ignored.
     */
    public void onEventMainThread(Integer type){
        switch (type){
            case 1:
                setZhengwuChannel();
                break;
            case 2:
                setDataChannel();
                break;
            case 3:
                setPublicChannel();
                break;
            case 4:
                setProgressChannel();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; without it the bus would keep a reference to this
        // fragment and keep delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * type goes into the bundle as "key" and tpId as "tpId"; the request code CHANNELREQUEST is
     * used for every channel editor opened here.
     */
    private void initChannel(int type,String tpId){
        Bundle bundle=new Bundle();
        bundle.putInt("key",type);
        bundle.putString("tpId",tpId);
        getMyActivity().openActivity(ChannelActivity_.class,bundle,CHANNELREQUEST);
    }

    @Override
    public void onClick(View v) {
        // The second argument in each branch is the same tpId its set method queries, while the
        // first differs for the public (2 with "3") and data (3 with "2") icons. The dot views
        // also use this listener but have no case, so taps on them fall to default.
        switch (v.getId()){
            case R.id.infoEnter:
                initChannel(1,"1");
                break;
            case R.id.publicEnter:
                initChannel(2,"3");
                break;
            case R.id.dataEnter:
                initChannel(3,"2");
                break;
            case R.id.progressEnter:
                initChannel(4,"4");
                break;
            case R.id.refresh:
                refreshHeaddata();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a network; otherwise only a toast is shown and neither the animation nor the fetch
     * starts.
     */
    private void refreshHeaddata(){
        if(getMyActivity().hasNetWork()){
            playanim(mRefresh);
            // SplashActivity.getHeaderData is called off the UI thread, and the pager is rebuilt
            // only after it returns, through message 0 on the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.getHeaderData(getActivity());
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }else{
            getMyActivity().showToast(getString(R.string.not_network));
        }
    }

    private void playanim(View v){
        ObjectAnimator oa=ObjectAnimator.ofFloat(v,"rotation",0f,360f);
        oa.setDuration(1000);
        // A repeat count of 10 gives 11 turns of 1000 ms each, about 11 seconds. The animation is
        // not cancelled when the fetch ends; the handler hides the button instead.
        oa.setRepeatCount(10);
        oa.start();
    }

    @Override
    public void onResume() {
        // Reloads all four lists each time the fragment resumes, which picks up edits saved in
        // ChannelManage while another screen was in front, even when no bus event arrived.
        setZhengwuChannel();
        setPublicChannel();
        setDataChannel();
        setProgressChannel();
        super.onResume();
    }
}
