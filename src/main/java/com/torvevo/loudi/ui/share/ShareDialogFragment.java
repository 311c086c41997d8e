package com.torvevo.loudi.ui.share;

// PLACEHOLDER (phase 2): an empty skeleton so its importers compile; the area helper replaces it.
public class ShareDialogFragment extends android.app.Dialog {
    public ShareDialogFragment(android.content.Context context, com.torvevo.loudi.bean.Shareable shareable) {
        super(context);
    }

    public void onShareToWeiXin() {
    }

    public void onShareToPengyouquan() {
    }
}
