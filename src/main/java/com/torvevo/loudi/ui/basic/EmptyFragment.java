/*
 * Placeholder page that adds nothing to BaseFragment; MainActivity puts it in the dialog tab's
 * slot.
 */
package com.torvevo.loudi.ui.basic;

import android.os.Bundle;
import android.view.View;

import com.torvevo.loudi.ui.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
