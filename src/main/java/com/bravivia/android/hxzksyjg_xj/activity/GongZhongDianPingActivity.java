/*
 * Shows a Baidu map centred on the device position and searches nearby places by a keyword,
 * drawing the results as tappable markers. The position comes from a sticky BDLocation on the
 * EventBus if one exists, otherwise from the first LocationClient callback; whichever path runs
 * first clears isFirstLoc, sets latLng and starts the first search. Every search goes through
 * searchConditions, which does nothing until latLng is set; the keyword comes from the bottom
 * radio group or the pop-up grid. Tapping a marker requests that place's details, which fill
 * mMapViews and show it as an info window; clicking that view reaches the default branch of
 * onClick and opens the enterprise detail screen.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.domain.model.EnterpriseModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.MapModel;
import com.bravivia.android.hxzksyjg_xj.viewgroup.MapViews;
import com.bravivia.android.hxzksyjg_xj.viewgroup.MapViews_;
import com.bravivia.android.hxzksyjg_xj.widget.popwindow.MyQuickAction;
import com.bravivia.android.hxzksyjg_xj.widget.popwindow.QuickActionGrid;
import com.bravivia.android.hxzksyjg_xj.widget.popwindow.QuickActionWidget;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 公众点评
 */
@EActivity(R.layout.activity_dianping)
public class GongZhongDianPingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnGetPoiSearchResultListener {
    @ViewById(R.id.title)
    protected TextView mTitle;
    @ViewById(R.id.top_search)
    protected ImageView mTopSearch;
    @ViewById(R.id.main_footer)
    protected RadioGroup mRadioGroup;
    @ViewById(R.id.bottom_more)
    protected RadioButton mMoreButton;
    @ViewById(R.id.bottom_shopping)
    protected RadioButton mShopButton;
    @ViewById(R.id.bmapView)
    protected MapView mMapView;
    //地图相关
    private BaiduMap mBaiduMap;
    /**
     * One PoiSearch serves both nearby and detail searches; both answers come back through this
     * activity's listener methods.
     */
    private PoiSearch mPoiSearch = null;
    private LocationClient mLocClient;
    private QuickActionWidget mGrid;// 弹出框
    /**
     * Only assigned from the sticky event in initBaiDu; the listener's parameter of the same name
     * does not update this field, and the detail distance is measured from it.
     */
    private BDLocation location;
    private MapViews mMapViews;
    private MapModel mMapModel;
    private InfoWindow mInfoWindow;
    /**
     * Set when a marker is tapped and read by enterActivity.
     */
    private PoiInfo poi;
    private EnterpriseModel enterpriseModel;
    /**
     * Centre of every nearby search; null until a first location is known.
     */
    private LatLng latLng;
    private String mPhoneNum;
    /**
     * Keyword for the next search, also stored as the enterprise type in enterActivity.
     */
    private String mSearchName = "餐饮";
    private final int mZoom = 16;
    //地图相关

    @AfterViews
    void initView() {
        try {
            mTitle.setText("公众点评");
            mTopSearch.setVisibility(View.GONE);
            mTopSearch.setOnClickListener(this);
            mRadioGroup.setOnCheckedChangeListener(this);
            mMoreButton.setOnClickListener(this);

            // Must be built before initViewGrid, which registers this activity as its click
            // listener.
            mMapViews = MapViews_.build(this);
            initViewGrid();
            initBaiDu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 底部栏弹框
    private void initViewGrid() {
        // Actions are added in order, so positions 0, 1 and 2 in mActionListener match these three
        // entries.
        mGrid = new QuickActionGrid(this);
        mGrid.addQuickAction(new MyQuickAction(this, R.string.bottom_shipin));
        mGrid.addQuickAction(new MyQuickAction(this,
                R.string.bottom_yaopin));
        mGrid.addQuickAction(new MyQuickAction(this,
                R.string.bottom_yiliaojixie));
        mGrid.setOnQuickActionClickListener(mActionListener);
        mMapViews.setOnClickListener(this);
    }

    private void initBaiDu() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        // Starting the client leads to callbacks on MyLocationListenner.
        mLocClient.start();

        // Returns the last BDLocation posted sticky on the default bus, or null if none was
        // posted.
        location = EventBus.getDefault().getStickyEvent(BDLocation.class);

        if (location != null) {
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;

                // Extras mean the screen was opened with a "market" keyword; without the key in
                // the extras, Bundle.getString gives null and that becomes the keyword.
                if (getIntent().getExtras() != null) {
                    Intent intent = getIntent();
                    // Checking the button fires onCheckedChanged, which was registered in initView.
                    // latLng is still null then, so that callback searches nothing, and the extra
                    // is read after it.
                    mShopButton.setChecked(true);
                    mSearchName = intent.getExtras().getString("market");
                }
                latLng = new LatLng(location.getLatitude(), location.getLongitude());

                // isFirstLoc is already false here, so the listener's first fix will not search
                // again or reset the keyword.
                searchConditions(mSearchName);
            }
        }
    }

    //跳转企业详情界面
    protected void enterActivity() {
        // Without a tapped poi, the model built on an earlier call is sent again, or null if there
        // was none.
        if (poi != null) {
            enterpriseModel = new EnterpriseModel();
            enterpriseModel.setQym(poi.name);
            enterpriseModel.setAreaname(poi.address);
            enterpriseModel.setQylx(mSearchName);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("enterpriseModel", enterpriseModel);
        openNormalActivity(EnterpriseDetailActivity_.class, bundle);
    }

    //按条件搜索获取周边地点
    private void searchConditions(String name) {
        // Before any location is known, calls from the radio group or the grid do nothing.
        if (latLng != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, mZoom);
            mBaiduMap.animateMapStatus(u);

            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.location(latLng);
            // Asks for the first page of up to 20 results within a radius of 10 * 1000 = 10000
            // around latLng.
            option.pageNum(0);
            option.pageCapacity(20);
            option.radius(10 * 1000);
            option.keyword(name);
            mPoiSearch.searchNearby(option);
        }
    }

    //---地图相关处理开始---
    boolean isFirstLoc = true;// 是否首次定位


    /**
     * Receives fixes from mLocClient after start is called in initBaiDu.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Every fix moves the location dot, but only the first one triggers a search.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // Reached only when no sticky location existed, so on this path the "market" extra is
            // never applied and the keyword is reset to 餐饮.
            if (isFirstLoc) {
                isFirstLoc = false;
                latLng = new LatLng(location.getLatitude(), location.getLongitude());

                mSearchName = "餐饮";

                searchConditions(mSearchName);
            }
        }
    }

    /*
     * 覆盖物点击事件的处理类
     */
    private class MyPoiOverlay extends PoiOverlay {
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // getPoiResult is the result passed to setData in onGetPoiResult; index is the tapped
            // marker's position in its list.
            poi = getPoiResult().getAllPoi().get(index);
            // The answer arrives in onGetPoiDetailResult.
            mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
            // Returning true marks the marker click as handled.
            return true;
        }
    }


    @Override
    public void onPause() {
        // The MapView is paused and resumed with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // Nulling mMapView makes onReceiveLocation ignore fixes that arrive after destruction.
        if (mMapView != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A missing or not-found result leaves the current markers on the map; other errors also
        // leave the map unchanged.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing removes the previous markers and any open info window before the new set is
            // drawn.
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // The overlay becomes the marker listener so that taps reach MyPoiOverlay.onPoiClick.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            // Zooms the map so that all result markers fit in view.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetPoiDetailResult(final PoiDetailResult result) {
        try {
            // Any exception in this method, such as a null result or a null location field, is
            // printed by the catch below and no info window is shown.
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("抱歉，未找到结果");
            } else {// 正常返回结果的时候，此处可以获得很多相关信息
                mMapModel = new MapModel();
                mMapModel.setmShopName(result.getName());
                mMapModel.setmShopAddress(result.getAddress());
                mPhoneNum = result.getTelephone();
                mMapModel.setmShopPhone(mPhoneNum);

                LatLng ll = result.getLocation();

                // Distance from the stored location field to the place.
                double distance = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), result.getLocation());
                // Keeps only the part before the decimal point: 1234.56 is stored as "1234", cut
                // rather than rounded.
                if ((distance + "").contains(".")) {
                    mMapModel.setmDistance((distance + "").split("\\.")[0]);
                }

                mMapViews.setData(mMapModel);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mZoom);
                mBaiduMap.animateMapStatus(u);

                // The info window is placed at the place's position, shifted by -30 on the y axis.
                mInfoWindow = new InfoWindow(mMapViews, ll, -30);
                mBaiduMap.showInfoWindow(mInfoWindow);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_search:
                EnterpriseSearchActivity_.intent(this).start();
                break;
            // The More button opens the grid anchored to itself instead of starting a search.
            case R.id.bottom_more:
                mGrid.show(v);
                break;
            // Any other view wired to this listener, here mMapViews, opens the detail screen.
            default:
                enterActivity();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bottom_dinner:
                mSearchName = "餐饮";
                break;
            case R.id.bottom_shopping:
                mSearchName = "超市";
                break;
            case R.id.bottom_medicine:
                mSearchName = "药店";
                break;
            case R.id.bottom_hotel:
                mSearchName = "酒店";
                break;
            case R.id.bottom_hospital:
                mSearchName = "医院";
                break;
            case R.id.bottom_school:
                mSearchName = "学校";
                break;
            // Checking More does not search; onClick opens the grid for it instead.
            case R.id.bottom_more:
                return;
        }
        // An id that matches no case still searches, using the previous keyword.
        searchConditions(mSearchName);
    }

    // 弹框选项点击后按类别搜索
    private final QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
        @Override
        public void onQuickActionClicked(QuickActionWidget widget, int position) {
            // Positions follow the order in which initViewGrid added the actions; a position with
            // no case keeps the current keyword and searches again.
            switch (position) {
                case 0:
                    mSearchName = "食品";
                    break;
                case 1:
                    mSearchName = "药品";
                    break;
                case 2:
                    mSearchName = "医疗器械";
                    break;
                case 3:
                    mSearchName = "保健品";
                    break;
                case 4:
                    mSearchName = "医疗器械";
                    break;
                default:
                    break;
            }
            searchConditions(mSearchName);
        }
    };
}
