/*
 * Adds a Content to the browsing history through HistoryService, skipping id 0 and ids that
 * already have a count. The static fields are overwritten on each call, and any exception is
 * printed and swallowed.
 */
package com.torvevo.loudi.utils;

import android.content.Context;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.HistoryService;

public class IsLookedUtil {

	private static int contentId;
	private static HistoryService hisService;

	// 未记录过的内容写入浏览历史
	public static void isLookedStatus(Content content, Context context) {
		contentId = content.getId();
		hisService = new HistoryService(context);
		try {
			if ((contentId != 0)
					&& (hisService.getCountByNewsId(contentId) == 0))
				hisService.insert(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
