/*
 * Callback for a click on a list item, giving the clicked view and its position.
 */
package com.torvevo.loudi.ui.user.listeners;

import android.view.View;

public interface MyOnItemClickListener {
    public void onItemClick(View view, int position);
}
