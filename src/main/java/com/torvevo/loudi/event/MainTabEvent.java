package com.torvevo.loudi.event;

/**
 * 切换到首页某个栏目的事件（EventBus），id 为栏目 id
 */
public class MainTabEvent {

	public int id;
}
