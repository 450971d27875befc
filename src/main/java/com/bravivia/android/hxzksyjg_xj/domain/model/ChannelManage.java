/*
 * Keeps the channel tabs of four groups in a database table through ChannelDao, and seeds that
 * table from the static default lists when it is empty. getManage hands out one shared instance.
 * getUserChannel returns a group's selected channels, and getOtherChannel returns the rows whose
 * selected column equals its argument. Both build ChannelItemModel objects from the string maps
 * that listCache returns. getOtherChannel falls back to the static defaults only while userExist
 * is false, and only getUserChannel sets it, so the order of these two calls changes the result.
 */
package com.bravivia.android.hxzksyjg_xj.domain.model;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.bravivia.android.hxzksyjg_xj.db.ChannelDao;
import com.bravivia.android.hxzksyjg_xj.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类，包括频道更新，获取用户频道，获取其他频道，以及其他方法 此类仅仅提供一些数据服务
 */
public class ChannelManage {

	/**
	 * Shared instance created lazily by getManage; being public and non-final, any code can also
	 * replace or null it.
	 */
	public static ChannelManage channelManage;

	private ChannelDao channelDao;
	/**
	 * Set to true only when getUserChannel finds saved selected rows and never reset;
	 * getOtherChannel reads it to decide whether to return the static defaults.
	 */
	private boolean userExist = false;//判断是否是第一次启动软件
	/**
	 * Each static block below adds one group to both lists, and the blocks run in source order.
	 * defaultChannels therefore holds all four groups in sequence; getUserChannel picks one typeId.
	 */
	public static List<ChannelItemModel> defaultChannels = new ArrayList<ChannelItemModel>();
	/**
	 * Returned itself, not a copy, by getOtherChannel when no rows match and userExist is false,
	 * so changes made to that result change this static list.
	 */
	public static List<ChannelItemModel> defaultOtherChannels = new ArrayList<ChannelItemModel>();

	static {
		// Names must stay distinct across all four blocks, because updateChannel finds rows by
		// name alone; ids are likewise unique, 1 to 38 plus 120.
		defaultChannels.add(new ChannelItemModel(1, "最新动态",1, 1, 1));
		defaultChannels.add(new ChannelItemModel(2, "法规文件",2, 1, 1));
		defaultChannels.add(new ChannelItemModel(3, "征求意见",3, 1, 1));
		defaultChannels.add(new ChannelItemModel(4, "政策解读",4, 1, 1));
		defaultOtherChannels.add(new ChannelItemModel(5, "食品抽检公告",5, 0, 1));
		defaultOtherChannels.add(new ChannelItemModel(6, "药品抽验",6, 0, 1));
		defaultOtherChannels.add(new ChannelItemModel(7, "医疗器械质量公告",7, 0, 1));
		defaultOtherChannels.add(new ChannelItemModel(8, "化妆品抽检公告",8, 0, 1));
		defaultOtherChannels.add(new ChannelItemModel(9, "药品GMP认证",9, 0, 1));
		defaultOtherChannels.add(new ChannelItemModel(10, "违法广告公告",10, 0, 1));
		defaultOtherChannels.add(new ChannelItemModel(11, "其他公告通告",11, 0, 1));
	}

	static {
		defaultChannels.add(new ChannelItemModel(12, "预警提示",1, 1, 3));
		defaultChannels.add(new ChannelItemModel(13, "飞行检查",2, 1, 3));
		defaultChannels.add(new ChannelItemModel(14, "产品召回",3, 1, 3));
		defaultChannels.add(new ChannelItemModel(15, "科普知识",4, 1, 3));
		defaultOtherChannels.add(new ChannelItemModel(16, "仿制药一致性评价",5, 3, 3));
		defaultOtherChannels.add(new ChannelItemModel(17, "曝光栏",6, 3, 3));
	}

	static {
		defaultChannels.add(new ChannelItemModel(18, "食品生产许可证获证企业（QS）",1, 1, 2));
		defaultChannels.add(new ChannelItemModel(120, "食品生产许可证获证企业（SC）",1, 1, 2));
		defaultChannels.add(new ChannelItemModel(19, "食品抽检（合格）",2, 1, 2));
		defaultChannels.add(new ChannelItemModel(20, "食品抽检（不合格）",3, 1, 2));
		defaultOtherChannels.add(new ChannelItemModel(21, "保健食品抽检（合格）",4, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(22, "保健食品抽检（不合格）",5, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(23, "国产保健食品",6, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(24, "进口保健食品",7, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(25, "国产药品",8, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(26, "进口药品",9, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(27, "国产医疗器械",10, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(28, "进口医疗器械",11, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(29, "国产特殊用途化妆品",12, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(30, "进口化妆品",13, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(31, "互联网药品信息服务",14, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(32, "互联网药品交易服务",15, 2, 2));
		defaultOtherChannels.add(new ChannelItemModel(33, "网上药店",16, 2, 2));
	}

	static {
		defaultChannels.add(new ChannelItemModel(34, "药品注册进度",1, 1, 4));
		defaultChannels.add(new ChannelItemModel(35, "器械注册审批进度",2, 1, 4));
		defaultOtherChannels.add(new ChannelItemModel(36, "保健食品注册进度",3, 4, 4));
		defaultOtherChannels.add(new ChannelItemModel(37, "GMP和GLP认证进度",4, 4, 4));
		defaultOtherChannels.add(new ChannelItemModel(38, "委托生产审批进度",5, 4, 4));
	}

	/**
	 * 初始化频道管理类
	 * 
	 * @param dbHelper
	 * @throws SQLException
	 */
	private ChannelManage(SQLHelper dbHelper) throws SQLException {
		// channelDao is always null at this point in a new instance, so the DAO is built once per
		// ChannelManage from the helper's context.
		if (channelDao == null) {
			channelDao = new ChannelDao(dbHelper.getContext());
		}
	}

	/**
	 * 获取频道管理实例
	 * 
	 * @param dbHelper
	 * @return
	 * @throws SQLException
	 */
	public static ChannelManage getManage(SQLHelper dbHelper) throws SQLException {
		// Only the first call uses dbHelper; later calls return the stored instance whatever
		// helper they pass.
		if (channelManage == null) {
			channelManage = new ChannelManage(dbHelper);
		}
		return channelManage;
	}

	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		// Used by initDefaultChannel before reseeding; after it, getUserChannel finds an empty
		// table and writes the defaults again.
		channelDao.clearFeedTable();
	}

	/**
	 * 获取用户频道
	 * 
	 * @return 数据库没存，有的话，加载数据,没有话，加载默认的
	 */
	public List<ChannelItemModel> getUserChannel(String typeId) {
		// Only rows with selected 1 and this group's typeId count as the user's channels, e.g.
		// typeId "3" finds the 预警提示 group's saved rows.
		List<Map<String, String>> cacheList = channelDao.listCache("selected= ? and typeId= ?",new String[] { "1" ,typeId});
		List<ChannelItemModel> list;
		if (cacheList != null && !cacheList.isEmpty()) {
			userExist = true;
			list = new ArrayList<ChannelItemModel>();
			// Every column comes back as a string; Integer.valueOf throws NumberFormatException if
			// id, orderId, selected or typeId is missing or not a number.
			for (int i = 0, count = cacheList.size(); i < count; i++) {
				ChannelItemModel navigate = new ChannelItemModel();
				navigate.setId(Integer.valueOf(cacheList.get(i).get("id")));//id
				navigate.setName(cacheList.get(i).get("name"));//name
				navigate.setOrderId(Integer.valueOf(cacheList.get(i).get("orderId")));//orderId
				navigate.setSelected(Integer.valueOf(cacheList.get(i).get("selected")));//selected
				navigate.setTypeId(Integer.valueOf(cacheList.get(i).get("typeId")));//typeId
				list.add(navigate);
			}
		} else {
			// Only an empty table, on the first start, gets the defaults of every group. A group
			// left without a selected channel gets its own defaults selected again, and the other
			// groups keep their saved choices.
			if (channelDao.listCache(null, null).isEmpty()) {
				initDefaultChannel();
			}
			// This group's defaults, with orderId values rewritten by saveUserChannel.
			list = new ArrayList<ChannelItemModel>();
			for (ChannelItemModel channel : defaultChannels) {
				// typeId is compared as text, so "3" matches channels whose getTypeId() is 3,
				// while " 3" or "03" matches none and an empty list is returned.
				if (typeId.equals(channel.getTypeId() + "")) {
					// Marks the row with this name as selected and writes this object's current
					// fields over it.
					updateChannel(channel, "1");
					list.add(channel);
				}
			}
		}
		return list;
	}

	/**
	 * 获取其它栏目
	 * 
	 * @return
	 */
	public List<ChannelItemModel> getOtherChannel(String type) {
		// Filters on the selected column, not on typeId: passing "2" returns every row saved with
		// selected 2, which in the defaults are ids 21 to 33.
		List<Map<String, String>> cacheList = channelDao.listCache("selected= ?",new String[] { type });
		List<ChannelItemModel> list = new ArrayList<ChannelItemModel>();
		if (cacheList != null && !cacheList.isEmpty()) {
			// 数据库不为空
			for (int i = 0, count = cacheList.size(); i < count; i++) {
				ChannelItemModel navigate = new ChannelItemModel();
				navigate.setId(Integer.valueOf(cacheList.get(i).get("id")));//id
				navigate.setName(cacheList.get(i).get("name"));//name
				navigate.setOrderId(Integer.valueOf(cacheList.get(i).get("orderId")));//orderId
				navigate.setSelected(Integer.valueOf(cacheList.get(i).get("selected")));//selected
				navigate.setTypeId(Integer.valueOf(cacheList.get(i).get("typeId")));//typeId
				list.add(navigate);
			}
		} else {
			// The defaults are used only before getUserChannel has found saved rows; once
			// userExist is true, an empty query yields an empty list.
			if (!userExist) {
                list=defaultOtherChannels;
			}
		}
		return list;
	}

	/**
	 * 保存用户频道到数据库
	 * 
	 * @param userList
	 */
	public void saveUserChannel(List<ChannelItemModel> userList) {
		// Rewrites orderId to the list position and selected to 1 on the passed objects
		// themselves, so seeding changes defaultChannels: 预警提示, fifth in that list, gets orderId
		// 4.
		for (int i = 0; i < userList.size(); i++) {
			ChannelItemModel channel = userList.get(i);
			channel.setOrderId(i);
			channel.setSelected(1);
			channelDao.addCache(channel);
		}
	}
	
	/**
	 * 按名称更新数据库中的频道
	 * 
	 * @param channel
	 * @param type 选中状态
	 */
	public void updateChannel(ChannelItemModel channel,String type) {
			// The whole row is rewritten from the object, not only selected, and every row whose
			// name matches gets these values.
			ContentValues vals = new ContentValues();
			vals.put("selected", type);
			vals.put("id", channel.getId());
			vals.put("name", channel.getName());
			vals.put("typeId", channel.getTypeId());
			vals.put("orderId", channel.getOrderId());
			channelDao.updateCache(vals, " name = ?", new String[] {channel.getName()});
	}
 
	/**
	 * 保存其他频道到数据库
	 * 
	 * @param otherList
	 */
	public void saveOtherChannel(List<ChannelItemModel> otherList) {
		// orderId restarts at 0 for this list, so the 25 default other channels are numbered 0 to
		// 24 apart from the user channels.
		for (int i = 0; i < otherList.size(); i++) {
			ChannelItemModel channel = otherList.get(i);
			channel.setOrderId(i);
			// Each channel keeps its own selected value, unlike in saveUserChannel. The defaults
			// store 0, 2, 3 or 4 here, and getOtherChannel finds them only by that exact value.
			channelDao.addCache(channel);
		}
	}

	/**
	 * 清空数据库并写入默认频道
	 */
	private void initDefaultChannel() {
		Log.d("deleteAll", "deleteAll");
		// Clearing first stops the seeding from adding to old rows; user channels are saved before
		// other channels, each list counting its orderId from 0.
		deleteAllChannel();
		saveUserChannel(defaultChannels);
		saveOtherChannel(defaultOtherChannels);
	}
}
