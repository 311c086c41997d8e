/*
 * Holds the current playlist, its list adapter and the playing index in static fields shared by
 * the whole process. Setting the index asks the adapter to refresh its highlight, and readers get
 * the selected item with bounds checked. clear resets all three.
 */
package com.torvevo.loudi.handle;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

/**
 * 当前播放列表和正在播放的一项，列表页据此高亮
 */
public class VideoPlaylistHandler {

	private static ArrayList<Content> list;
	private static BaseListAdapterInterface adapter;
	/**
	 * -1 means nothing is selected; setList doesn't reset it.
	 */
	private static int currentIndex = -1;

	public static void setList(ArrayList<Content> contentList, BaseListAdapterInterface listAdapter) {
		list = contentList;
		adapter = listAdapter;
	}

	/**
	 * 选中第 index 项，并让列表刷新高亮
	 */
	public static void setCurrentIndex(int index) {
		currentIndex = index;
		if (adapter != null) {
			// Skipped when no adapter was set, but the index is still stored.
			adapter.resetSelected();
		}
	}

	/**
	 * 选中的一项；没有列表或下标越界时为null
	 */
	public static Content getSelectedContent() {
		if (list == null || currentIndex < 0 || currentIndex >= list.size()) {
			return null;
		}
		return list.get(currentIndex);
	}

	public static void clear() {
		list = null;
		adapter = null;
		currentIndex = -1;
	}
}
