/*
 * Gives ViewPager.OnPageChangeListener empty bodies for all three events, so a scroll, selection
 * or state change a subclass does not override is silently ignored.
 */
package com.torvevo.loudi.listener;

import android.support.v4.view.ViewPager;

/**
 * 空实现的翻页监听，子类只覆写需要的方法
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
