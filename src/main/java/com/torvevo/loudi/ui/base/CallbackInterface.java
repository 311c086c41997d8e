/*
 * Single-method callback that hands a boolean result to the caller.
 */
package com.torvevo.loudi.ui.base;

public interface CallbackInterface {

    /**
     * 加载完成或判定完成时的回调
     */
    abstract public void onComplete(boolean flag);

}
