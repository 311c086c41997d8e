/*
 * Callbacks that BaseActivity fires after each matching super call, from create through destroy.
 */
package com.torvevo.loudi.ui.base;

public interface OnLifeCycleChangeListener {
	public void onLifeCycleCreate();
	public void onLifeCycleStart();
	public void onLifeCycleResume();
	public void onLifeCyclePause();
	public void onLifeCycleStop();
	public void onLifeCycleDestroy();
}
