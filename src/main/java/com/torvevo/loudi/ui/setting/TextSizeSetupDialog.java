/*
 * Dialog that lets the user pick one of three text zoom levels, stores the choice through
 * ConfigKeep and reports it to an optional listener. Building the dialog inflates its layout, lets
 * xUtils bind the annotated views and click handlers, and marks the currently stored level. Each
 * size click saves the value, refreshes the marks, dismisses the dialog and then notifies the
 * listener.
 */
package com.torvevo.loudi.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.common.ConfigKeep;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TextSizeSetupDialog extends Dialog {
    public static final int TEXT_ZOOM_SMALL = 90; // 小号
    public static final int TEXT_ZOOM_MIDDLE = 100; // 中号
    public static final int TEXT_ZOOM_LARGE = 110; // 大号
    /**
     * Passed as the fallback to ConfigKeep.getTextZoom when the stored level is read.
     */
    public static final int TEXT_ZOOM_DEFAULT = TEXT_ZOOM_MIDDLE;

    private Activity activity;

    @ViewInject(R.id.checked_small)
    private ImageView checkedSmall;

    @ViewInject(R.id.checked_middle)
    private ImageView checkedMiddle;

    @ViewInject(R.id.checked_large)
    private ImageView checkedLarge;

    private onTextSizeSetupChangeListener onTextSizeSetupChangeListener;

    public TextSizeSetupDialog(Context context) {
        this(context, 0);
    }

    public TextSizeSetupDialog(Context context, int themeResId) {
        // A theme id of 0, as passed by the one-argument constructor, selects MyDialogStyle.
        super(context, themeResId != 0 ? themeResId : R.style.MyDialogStyle);
        init();
    }

    protected TextSizeSetupDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Android requires window features such as the missing title to be requested before
        // setContentView, so this call must stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = getLayoutInflater().inflate(
                R.layout.dialog_text_size_setup, null);
        setContentView(view);
        // Injection fills the three check-mark ImageViews and wires the Event methods;
        // initCheckedState would fail on null views if it ran before this.
        x.view().inject(this, view);

        initCheckedState();
    }

    /**
     * Exactly one mark is made visible for a stored value of 90, 100 or 110; any other stored
     * value matches no case and leaves the marks as the layout defines them.
     */
    private void initCheckedState() {
        int textZoom = ConfigKeep.getTextZoom(TEXT_ZOOM_DEFAULT);
        switch (textZoom) {
        case TEXT_ZOOM_SMALL:
            checkedSmall.setVisibility(View.VISIBLE);
            checkedMiddle.setVisibility(View.GONE);
            checkedLarge.setVisibility(View.GONE);
            break;

        case TEXT_ZOOM_MIDDLE:
            checkedSmall.setVisibility(View.GONE);
            checkedMiddle.setVisibility(View.VISIBLE);
            checkedLarge.setVisibility(View.GONE);
            break;

        case TEXT_ZOOM_LARGE:
            checkedSmall.setVisibility(View.GONE);
            checkedMiddle.setVisibility(View.GONE);
            checkedLarge.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Event(R.id.small_text)
    private void onClickSmallText(View view) {
        ConfigKeep.setTextZoom(TEXT_ZOOM_SMALL);
        initCheckedState();
        // The listener is called after dismiss, so by then the new value is already saved in
        // ConfigKeep.
        dismiss();
        if (onTextSizeSetupChangeListener != null) {
            onTextSizeSetupChangeListener
                    .onTextSizeSetupChange(TEXT_ZOOM_SMALL);
        }
    }
    @Event(R.id.middle_text)
    private void onClickMiddleText(View view) {
        ConfigKeep.setTextZoom(TEXT_ZOOM_MIDDLE);
        initCheckedState();
        dismiss();
        if (onTextSizeSetupChangeListener != null) {
            onTextSizeSetupChangeListener
                    .onTextSizeSetupChange(TEXT_ZOOM_MIDDLE);
        }
    }
    @Event(R.id.large_text)
    private void onClickLargeText(View view) {
        ConfigKeep.setTextZoom(TEXT_ZOOM_LARGE);
        initCheckedState();
        dismiss();
        if (onTextSizeSetupChangeListener != null) {
            onTextSizeSetupChangeListener
                    .onTextSizeSetupChange(TEXT_ZOOM_LARGE);
        }
    }

    @Event(R.id.close)
    private void onClickClose(View view) {
        dismiss();
    }

    public interface onTextSizeSetupChangeListener {
        void onTextSizeSetupChange(int textZoom);
    }

    public void setOnTextSizeSetupChangeListener(
            onTextSizeSetupChangeListener onTextSizeSetupChangeListener) {
        this.onTextSizeSetupChangeListener = onTextSizeSetupChangeListener;
    }
}
