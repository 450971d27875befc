/*
 * Grid of four service entries, each opening its own screen when tapped. createData builds the
 * entries from parallel image and title arrays. onItemClick maps the tapped position, which
 * follows that array order, to an activity.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.os.Bundle;
import android.widget.GridView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.GongZhongDianPingActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ReportActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.VideoSearchListActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.ZuiXinArticleListActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.TracesInfoAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.TracesInfoModel;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_service)
public class ServiceFragment extends BaseFragment {

    @ViewById(R.id.gridview_service)
    GridView mGridViewService;

    @Bean
    TracesInfoAdapter   mAdapter ;

    @AfterViews
    public void initView() {
        mGridViewService.setAdapter(mAdapter);
        // The entries are appended to the adapter each time the view is built.
        mAdapter.appendList(createData());
    }

    private List<TracesInfoModel> createData() {
        // Images and titles are paired by index, and the loop bound is title.length, so imgid
        // needs at least as many entries as title.
        int[] imgid = {R.drawable.service_gzdp, R.drawable.service_bgt, R.drawable.service_tsjb, R.drawable.service_spcx};
        String[] title = {"公众点评", "曝光台", "投诉举报", "视频查询"};

        List<TracesInfoModel> mList = new ArrayList<TracesInfoModel>();

        TracesInfoModel model = null;

        for (int i=0; i<title.length; i++) {
            model = new TracesInfoModel() ;
            // Ids start at 1, so the entry at position 0 has id 1.
            model.setId(i + 1);
            model.setImgId(imgid[i]);
            model.setTitle(title[i]);

            mList.add(model);
        }

        return mList;
    }

    @ItemClick(R.id.gridview_service)
    protected void onItemClick(int position) {
        // A tap is handled only when isFastDoubleClick returns true.
        if (DateUtils.isFastDoubleClick()) {
            // Positions follow createData order: 0 公众点评, 1 曝光台, 2 投诉举报, 3 视频查询. Each branch compares
            // equality, so their order is irrelevant.
            if (position == 4) {
                getMyActivity().openActivity(ProgressActivity_.class);
            } else if (position == 1) {
                // 曝光台 is the article list of channel 17 (曝光栏).
                Bundle bundle = new Bundle();
                bundle.putInt("flags", 17);
                getMyActivity().openActivity(ZuiXinArticleListActivity_.class, bundle);
            } else if (position == 0) {
                GongZhongDianPingActivity_.intent(this).start();
            } else if (position == 2) {
                getMyActivity().openActivity(ReportActivity_.class);
            } else if (position == 3) {
                getMyActivity().openActivity(VideoSearchListActivity_.class);
            } else {
                // Reached for any position not matched above.
                getMyActivity().showToast("正在建设中，请耐心等待");
            }
        }
    }


}
