/*
 * Edits the channel set of one home group. initView copies the group's channels ("mine") and the
 * remaining ones ("other") out of ChannelManage. Taps move an item between the two copies, and
 * both grids are refilled from them after each move. Nothing is written until back is pressed:
 * both lists are saved with their display order, an EventBus event carrying the group code tells
 * the home page which group to refresh, and the result code is set.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.widget.TextView;

import com.bravivia.android.hxzksyjg_xj.App;
import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.adapter.HomeChannelAdapter;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelItemModel;
import com.bravivia.android.hxzksyjg_xj.domain.model.ChannelManage;
import com.bravivia.android.hxzksyjg_xj.fragment.HomeFragment;
import com.bravivia.android.hxzksyjg_xj.widget.OtherGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 频道管理: 点击频道在"我的频道"和"更多频道"之间移动, 离开时保存
 */
@EActivity(R.layout.activity_channel)
public class ChannelActivity extends BaseActivity {

	@ViewById(R.id.title)
	TextView mTitle;
	@ViewById(R.id.mineGridView)
	OtherGridView mMineGridView;
	@ViewById(R.id.otherGridView)
	OtherGridView mOtherGridView;

	@Bean
	HomeChannelAdapter mMineAdapter;
	@Bean
	HomeChannelAdapter mOtherAdapter;

	/** 首页从上到下第几组(1-4) */
	@Extra
	int key;
	/** 分组代码: 1 政务信息, 3 公众信息, 2 数据查询, 4 进度查询 */
	@Extra
	String tpId;

	private final int[] titles = { R.string.home_group_info, R.string.home_group_public,
			R.string.home_group_data, R.string.home_group_progress };

	private ChannelManage manage;
	private List<ChannelItemModel> mineList;
	private List<ChannelItemModel> otherList;

	@AfterViews
	void initView() {
		// key selects the title by key - 1, so key must be 1 to 4; key 1 gives titles[0], the info
		// group.
		mTitle.setText(titles[key - 1]);
		manage = ChannelManage.getManage(App.getApp().getSQLHelper());
		// Copies, so moves change only this screen's lists until onBackPressed saves them.
		mineList = new ArrayList<ChannelItemModel>(manage.getUserChannel(tpId));
		otherList = new ArrayList<ChannelItemModel>(manage.getOtherChannel(otherType()));
		mMineGridView.setAdapter(mMineAdapter);
		mOtherGridView.setAdapter(mOtherAdapter);
		showChannel();
	}

	/** 更多频道的 selected 值: 政务信息组为 0, 其余组为分组代码 */
	private String otherType() {
		// Examples: tpId "1" gives "0"; tpId "3" gives "3".
		return "1".equals(tpId) ? "0" : tpId;
	}

	private void showChannel() {
		// The adapters' appendList adds to what they hold, so each grid is cleared first to avoid
		// duplicates.
		mMineAdapter.clear();
		mMineAdapter.appendList(mineList);
		mOtherAdapter.clear();
		mOtherAdapter.appendList(otherList);
	}

	/** ChannelManage 要求每组至少留一个本组频道, 最后一个不能移出 */
	@ItemClick(R.id.mineGridView)
	void onMineItemClick(int position) {
		if (mineList.size() == 1) {
			showToast(getString(R.string.home_channel_keep_one));
			return;
		}
		// The removed channel goes to the end of the other list.
		otherList.add(mineList.remove(position));
		showChannel();
	}

	@ItemClick(R.id.otherGridView)
	void onOtherItemClick(int position) {
		// The added channel goes to the end of this group's list and so is shown last.
		mineList.add(otherList.remove(position));
		showChannel();
	}

	@Click(R.id.back)
	void onBack() {
		onBackPressed();
	}

	/**
	 * 保存本组频道, 通知首页刷新该组(事件为分组代码), 结果码 111
	 */
	@Override
	public void onBackPressed() {
		// Selected "1" marks this group's own channels; the rest get the value from otherType.
		saveChannel(mineList, "1");
		saveChannel(otherList, otherType());
		// tpId must be numeric; for example, "3" posts the Integer 3.
		EventBus.getDefault().post(Integer.valueOf(tpId));
		setResult(HomeFragment.CHANNELREQUEST);
		super.onBackPressed();
	}

	private void saveChannel(List<ChannelItemModel> list, String selected) {
		for (int i = 0; i < list.size(); i++) {
			// orderId is set to the index, so the stored order matches the order on screen.
			list.get(i).setOrderId(i);
			manage.updateChannel(list.get(i), selected);
		}
	}
}
