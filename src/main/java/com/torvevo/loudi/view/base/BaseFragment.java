package com.torvevo.loudi.view.base;

import android.view.View;

import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Rein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the older fragments: the app fragment base plus a DetailHandler to open contents, the
 * requests to abort when the fragment is destroyed, and a task slot.
 */
public class BaseFragment extends com.torvevo.loudi.ui.base.BaseFragment {
    protected DetailHandler handler = new DetailHandler();
    protected List<Rein> reins = Collections.synchronizedList(new ArrayList<Rein>());
    protected MyAsyncTask task;

    protected void cancelTask(MyAsyncTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Shows the text in place of the list while the list is empty.
     */
    protected void setEmptyView(View listView, String text) {
        BasePopActivity.addEmptyView(context, listView, text);
    }

    @Override
    public void onDestroy() {
        BasePopActivity.stopReins(reins);
        super.onDestroy();
    }
}
