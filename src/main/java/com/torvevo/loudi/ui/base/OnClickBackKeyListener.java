/*
 * Back-key hook: returning true consumes the key in BaseActivity and MainActivity.
 */
package com.torvevo.loudi.ui.base;

public interface OnClickBackKeyListener {

    public boolean onClickBackKey();

}
