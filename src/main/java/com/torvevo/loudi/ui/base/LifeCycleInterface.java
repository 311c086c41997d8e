/*
 * Lets a screen accept one listener for its lifecycle events; BaseActivity implements it.
 */
package com.torvevo.loudi.ui.base;

public interface LifeCycleInterface {
	public void setOnLifeCycleChangeListener(OnLifeCycleChangeListener onLifeCycleChangeListener);
}
