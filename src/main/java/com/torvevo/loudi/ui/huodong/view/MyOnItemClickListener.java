/*
 * Callback for item clicks, passing the clicked view and its position.
 */
package com.torvevo.loudi.ui.huodong.view;

import android.view.View;

public interface MyOnItemClickListener {
	public void onItemClick(View v, int position);
}
