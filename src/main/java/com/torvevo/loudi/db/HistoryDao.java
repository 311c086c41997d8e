/*
 * Saves viewed and collected news and videos through the older database services, so they share
 * storage with the old screens. Each save copies a few fields into a new Content record keyed by a
 * chosen id. History records go to IsLookedUtil, and collections are inserted only when that id
 * isn't stored yet. A collection is checked and deleted by the same id.
 */
package com.torvevo.loudi.db;

import android.content.Context;

import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.UserHistory;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.database.HistoryService;
import com.torvevo.loudi.utils.IsLookedUtil;

/**
 * 浏览历史和收藏。与旧版共用一个库：历史在 hisrecord 表（HistoryService），收藏在 news 表
 * （ContentService），所以在这里看过、收藏的内容也出现在旧版的历史和收藏页里。
 */
public class HistoryDao {

	/** 旧版"资讯"分类的 type_id，历史和收藏页按它列出新闻 */
	private static final int NEWS_TYPE_ID = 1;

	/**
	 * The application context, so the services outlive any single screen.
	 */
	private Context context;
	private HistoryService historyService;
	private ContentService contentService;

	public HistoryDao() {
		context = MyApplication.getInstance();
		historyService = new HistoryService(context);
		contentService = new ContentService(context);
	}

	/**
	 * 保存新闻，按 id 记录
	 * 
	 * @param isHistory true 记入浏览历史，false 收藏
	 */
	public void saveNews(boolean isHistory, Content content) {
		// News is keyed by its id and tagged with the news type id so the old pages list it.
		Content record = toRecord(content.getId(), content);
		record.setTypeid(NEWS_TYPE_ID);
		save(isHistory, record);
	}

	/**
	 * 保存视频，按 contentId 记录
	 * 
	 * @param isHistory true 记入浏览历史，false 收藏
	 */
	public void saveVedio(boolean isHistory, Content content) {
		// Videos are keyed by contentId instead, and no type id is set.
		save(isHistory, toRecord(content.getContentId(), content));
	}

	/**
	 * 该 id 的收藏；没有收藏时为null
	 */
	public UserHistory getOneUserCollection(int id) {
		// Only the count is checked; an empty UserHistory is returned as a non-null marker.
		return contentService.getCountByNewsId(id) > 0 ? new UserHistory() : null;
	}

	public void deleteCollection(int id) {
		try {
			contentService.deleteByContentID(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only title, content type, image and ref url; other fields of the source stay behind.
	 */
	private Content toRecord(int id, Content content) {
		Content record = new Content();
		record.setId(id);
		record.setTitle(content.getTitle());
		record.setContentType(content.getContentType());
		record.setImg_url(content.getImg_url());
		record.setRefUrl(content.getRefUrl());
		return record;
	}

	/**
	 * 已有同一 id 的记录时不再重复保存
	 */
	private void save(boolean isHistory, Content record) {
		// The history path just hands the record to IsLookedUtil.isLookedStatus and skips the
		// duplicate check below.
		if (isHistory) {
			IsLookedUtil.isLookedStatus(record, context);
			return;
		}
		try {
			// A second collect of the same id finds a count of 1 and inserts nothing; any
			// exception is printed.
			if (contentService.getCountByNewsId(record.getId()) == 0) {
				contentService.insert(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
