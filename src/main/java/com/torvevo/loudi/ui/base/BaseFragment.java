package com.torvevo.loudi.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ToastUtils;

import org.xutils.x;

/**
 * Base for app fragments. A subclass with @ContentView gets its layout inflated and its views
 * and events injected by xUtils here. A subclass that inflates its own view in onCreateView gets
 * the injection in onViewCreated, so its fields are ready after the super call.
 */
public class BaseFragment extends Fragment implements ImageLoaderInterface {
    protected Context context;
    private boolean injected;
    private ProgressDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        injected = false;
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void p(String s) {
        System.out.println(s);
    }

    protected void showDialog(String message) {
        showDialog("", message);
    }

    /**
     * A dialog that is already showing only has its text updated.
     */
    protected void showDialog(String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(message);
        } else if (getActivity() != null) {
            dialog = ProgressDialog.show(getActivity(), title, message);
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
