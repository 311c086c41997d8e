/*
 * Shows a title-less raffle prompt with a settable message and close and OK buttons. Tapping
 * outside does not dismiss it. Each button dismisses the dialog first and then calls its listener,
 * if one is set.
 */
package com.torvevo.loudi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvevo.loudi.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 获取参与抽奖凭证提示框
 */

public class ObtainRaffleDialog extends Dialog {

    public interface OnClickPositiveListener {
        void onClickPositive();
    }

    public interface OnClickCloseListener {
        void onClickClose();
    }

    private OnClickPositiveListener onClickPositiveListener;
    private OnClickCloseListener onClickCloseListener;

    @ViewInject(R.id.dialog_message)
    private TextView message;

    public ObtainRaffleDialog(Context context) {
        super(context);
        init();
    }

    public ObtainRaffleDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ObtainRaffleDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);

        View content = getLayoutInflater().inflate(R.layout.dialog_obtain_raffle, null);
        setContentView(content);

        x.view().inject(this, content);
    }

    /**
     * Dismisses before calling back, so the listener runs once the dialog is closed; a null
     * listener just closes it.
     */
    @Event(R.id.close)
    private void onClickClose(View view) {
        dismiss();

        if (onClickCloseListener != null) {
            onClickCloseListener.onClickClose();
        }
    }

    @Event(R.id.ok)
    private void onClickOk(View view) {
        dismiss();

        if (onClickPositiveListener != null) {
            onClickPositiveListener.onClickPositive();
        }
    }

    /**
     * Can be called right after construction, because the message view is injected in the
     * constructor.
     */
    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setOnClickPositiveListener(OnClickPositiveListener onClickPositiveListener) {
        this.onClickPositiveListener = onClickPositiveListener;
    }

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }
}
