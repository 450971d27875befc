/*
 * Grid of five product and company lookup entries, each opening a query screen. initView clears
 * the adapter and fills it from createData, whose order fixes the positions used by the switch in
 * onItemClick. Positions 0 and 1 also pass the entry's title, and position 0 passes its own
 * position as well.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.os.Bundle;
import android.widget.GridView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.EnterpriseSearchActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.HealthProductActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MedicineQueryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.MilkProductQueryActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.WineProductActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.TracesInfoAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.TracesInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_traces)
public class TracesFragment extends BaseFragment {

    @ViewById(R.id.gridview_traces)
    GridView mGridViewTraces;

    @Bean
    TracesInfoAdapter mAdapter;

    @AfterViews
    public void initView() {
        mGridViewTraces.setAdapter(mAdapter);

        // Cleared first, so a view built again for the same fragment lists each entry once.
        mAdapter.clear();
        mAdapter.appendList(createData());
    }

    @ItemClick(R.id.gridview_traces)
    protected void onItemClick(int position) {
        // The bundle is filled only for positions 0 and 1, and the other cases open their screen
        // without it.
        Bundle bundle = new Bundle() ;
        switch (position) {
            case 0:
                // The title is read back from the adapter item, so the grid label and the opened
                // screen's title match.
                bundle.putString("title", mAdapter.getItem(position).getTitle());
                // Always 0 here, since this case handles only position 0.
                bundle.putInt("position", position);
                getMyActivity().openActivity(MedicineQueryActivity_.class, bundle);
                break;
            case 1:
                bundle.putString("title", mAdapter.getItem(position).getTitle());
                getMyActivity().openActivity(EnterpriseSearchActivity_.class, bundle);
                break;
            case 2:
                // Opened with no extras, and the same holds for cases 3 and 4.
                getMyActivity().openActivity(MilkProductQueryActivity_.class);
                break;
            case 3:
                getMyActivity().openActivity(HealthProductActivity_.class);
                break;
            case 4:
                getMyActivity().openActivity(WineProductActivity_.class);
                break;
        }
    }

    private List<TracesInfoModel> createData() {
        // Images and titles are paired by index, and the loop bound is title.length, so imgid must
        // have at least as many entries as title.
        int[] imgid = {R.drawable.traces_ypdzjg, R.drawable.traces_qyxxcx, R.drawable.traces_rzpzs, R.drawable.traces_rlzpzs, R.drawable.traces_jlzs};
        String[] title = {"药品查询","企业信息查询", "乳制品查询", "保健品查询", "酒类查询"};

        List<TracesInfoModel> mList = new ArrayList<TracesInfoModel>();

        TracesInfoModel model = null;

        for (int i=0; i<title.length; i++) {
            model = new TracesInfoModel() ;
            // Ids run from 1 to 5, one above each grid position.
            model.setId(i + 1);
            model.setImgId(imgid[i]);
            model.setTitle(title[i]);

            mList.add(model);
        }

        return mList;
    }
}
