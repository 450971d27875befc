/*
 * Lets the user choose which search columns are shown, grouped by section in a pinned-header list.
 * The column tree is read from cached JSON and parsed on a background thread, then given to the
 * adapter on the UI thread and kept in currentList. Tapping a column flips its shown state, and
 * tapping a section header switches the whole section. Any tap marks the screen as changed, and
 * finish writes currentList back to the cache only in that case.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.SearchEditAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchColumnModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.SearchMainModel;
import com.bravivia.android.hxzksyjg_xj.utils.DataSearchACacheUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.DataSearchColumnJsonUtils;
import com.bravivia.android.hxzksyjg_xj.widget.pinnedheader.PinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_column_edit)
public class SearchEditColumnActivity extends BaseActivity {
    @ViewById(R.id.dataSearchEditItem)
    protected PinnedHeaderListView mListView;

    @ViewById(R.id.title)
    protected TextView mTitle;

    @Bean
    SearchEditAdapter adapter;
    private List<SearchMainModel> currentList;
    private final int SEARCH_TYPE = 2;
    /**
     * Set by any header or item tap, even one that ends in the original state; finish saves only
     * when it is true.
     */
    private boolean isChange = false;

    @AfterViews
    public void initView() {
        mTitle.setText("搜索栏目编辑");
        initListView();
        getSearchColumnList();
    }

    void initListView() {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
                isChange = true;
                switchAll(section);
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                isChange = true;
                adapter.changeIsShow(section, position);
            }
        });
    }

    private boolean isChange() {
        return isChange;
    }

    /**
     * Counts shown and hidden columns in the section and passes true when shown does not exceed
     * hidden: 2 shown and 3 hidden gives true, 3 and 2 gives false, and a tie such as 2 and 2
     * gives true.
     */
    private void switchAll(int section) {
        SearchMainModel mainModel = adapter.getData().get(section);
        int shown = 0, hidden = 0;
        List<SearchColumnModel> columnModels = mainModel.getColumnmodel();
        for (int n = 0; n < columnModels.size(); n++) {
            SearchColumnModel model = columnModels.get(n);
            if (model.isShow()) {
                shown++;
            } else {
                hidden++;
            }
        }
        adapter.SelectedAll(section, shown <= hidden);
    }

    @Background
    void getSearchColumnList() {
        String json = DataSearchACacheUtils.getData(this);
        // The parsed models are kept in currentList, the list that finish writes back to the
        // cache.
        currentList = new DataSearchColumnJsonUtils(this).readJsonObject(json, SEARCH_TYPE);
        updateSearchList(currentList);
    }

    @UiThread
    void updateSearchList(List<SearchMainModel> models) {
        if (models != null && models.size() > 0) {
            adapter.appendToList(models);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        // The cache write runs after super.finish, on the thread that called finish.
        super.finish();
        if (isChange()) {
            DataSearchACacheUtils.updateJson(this, currentList);
        }
    }
}
