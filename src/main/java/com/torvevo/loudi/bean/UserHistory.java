package com.torvevo.loudi.bean;

/**
 * 用户的浏览/收藏记录(HistoryDao 保存)。
 */
public class UserHistory {
}
