/*
 * Receives the activity results that BaseActivity forwards after its own handling.
 */
package com.torvevo.loudi.ui.base;

import android.content.Intent;

public interface OnActivityResultListener {

    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
