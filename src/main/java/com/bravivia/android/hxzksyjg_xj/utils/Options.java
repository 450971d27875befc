/*
 * Supplies image-loader display options. Each call builds a new options object with memory and
 * disk caching on.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {

	/** 列表和详情中网络图片的显示选项: 内存和磁盘缓存 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
