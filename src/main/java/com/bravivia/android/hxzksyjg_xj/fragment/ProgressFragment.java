/*
 * Lists progress items read from a bundled asset and opens a details page for the tapped item.
 * initView sets the adapter and calls getProgressList. That method reads and parses the asset off
 * the UI thread and passes the list to updateProgressList on the UI thread. A null or empty list
 * shows the no-data image instead of items.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.ProgressDetailsActivity_;
import com.bravivia.android.hxzksyjg_xj.adapter.ProgressAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.ProgressItemModel;
import com.bravivia.android.hxzksyjg_xj.utils.InputStreamUtil;
import com.bravivia.android.hxzksyjg_xj.utils.json.ProgressItemJsonUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_progress)
public class ProgressFragment extends BaseFragment {

    @ViewById(R.id.progress_list)
    protected ListView mListViewProgress;

    @ViewById(R.id.no_data)
    protected ImageView mImageViewNoData;

    @Bean
    ProgressAdapter adapter;

    @AfterViews
    public void initView() {
        // The adapter is attached before any data arrives, so the later append shows up in this
        // list.
        mListViewProgress.setAdapter(adapter);

        getProgressList();
    }

    @Background
    public void getProgressList() {
        // Reading the asset runs on a background thread, and the result is posted to the UI
        // thread.
        updateProgressList(createData());
    }

    @UiThread
    public void updateProgressList(List<ProgressItemModel> result) {
        // null arrives when createData failed to read or parse the asset, and it is handled like
        // an empty list.
        if (result != null && result.size() > 0) {
            adapter.appendToList(result);
            mImageViewNoData.setVisibility(View.GONE);
        } else {
            mImageViewNoData.setVisibility(View.VISIBLE);
        }
    }

    private List<ProgressItemModel> createData() {
        // Stays null if opening, reading or parsing throws.
        List<ProgressItemModel> mList = null;
        try {
            // The whole asset progressitem.txt is read into one string, decoded as UTF-8.
            String jsonData = InputStreamUtil.changeInputStream(getMyActivity().getAssets().open("progressitem.txt"), "UTF-8") ;
            ProgressItemJsonUtils jsonUtils = new ProgressItemJsonUtils(getMyActivity());
            mList = jsonUtils.readJsonObject(jsonData) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    @ItemClick(R.id.progress_list)
    void progressItemClicked(ProgressItemModel model) {
        Bundle bundle = new Bundle() ;
        // The details page gets the item's name under "title" and its id under "id".
        bundle.putString("title", model.getName());
        bundle.putString("id", model.getId());
        getMyActivity().openActivity(ProgressDetailsActivity_.class, bundle, 0);
    }

}
