/*
 * Shows a dialog that shares a content item's link through WeChat, either to a chat or to the
 * timeline. The xUtils injection in the constructor binds the button handlers. Each share button
 * dismisses the dialog first, then builds a webpage message from the shareable's URL, title and
 * summary and sends it through the WeChat API.
 */
package com.torvevo.loudi.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Shareable;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.ToastUtils;

import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 分享对话框：把内容的分享链接发给微信好友或朋友圈
 */
public class ShareDialogFragment extends Dialog {

    private Shareable shareable;

    public ShareDialogFragment(Context context, Shareable shareable) {
        super(context, R.style.MyDialogStyle);
        this.shareable = shareable;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        setContentView(view);
        // Injecting against the inflated view wires the @Event methods below to its buttons;
        // without it none of them fire.
        x.view().inject(this, view);
    }

    @Event(R.id.share_weixin)
    private void onClickWeiXin(View view) {
        dismiss();
        onShareToWeiXin();
    }

    @Event(R.id.share_pengyouquan)
    private void onClickPengyouquan(View view) {
        dismiss();
        onShareToPengyouquan();
    }

    @Event(R.id.share_cancel)
    private void onClickCancel(View view) {
        dismiss();
    }

    /**
     * 分享给微信好友
     */
    public void onShareToWeiXin() {
        shareToWeiXin(SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到朋友圈
     */
    public void onShareToPengyouquan() {
        shareToWeiXin(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareToWeiXin(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Only Content and BaoliaoContent fill in the URL, title and description; other Shareable
        // types leave them unset.
        if (shareable instanceof Content) {
            Content content = (Content) shareable;
            webpage.webpageUrl = content.getShareUrl();
            msg.title = content.getTitle();
            msg.description = content.getSummary();
        } else if (shareable instanceof BaoliaoContent) {
            BaoliaoContent baoliao = (BaoliaoContent) shareable;
            webpage.webpageUrl = baoliao.getShareUrl();
            msg.title = baoliao.getTitle();
            msg.description = baoliao.getMessage();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp-based transaction id gives each request its own id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        // The API object is created and registered again on each share.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constants.WEIXIN_APP_ID, true);
        api.registerApp(Constants.WEIXIN_APP_ID);
        // A false result from sendReq shows the failure toast; no other outcome is reported here.
        if (!api.sendReq(req)) {
            ToastUtils.showToast("分享失败，请确认已安装微信");
        }
    }
}
