/*
 * Turns a tapped channel into a screen. openChannel compares the channel's type with the
 * HomeMainChannel constants in turn, builds an Intent for the matching activity with any extras it
 * needs, and starts it with the given context. The cinema branch starts its own Intent through
 * openWebViewActivity instead of filling in the shared one. The vote branch checks the User
 * singleton's login state before it chooses between the vote screen and the login screen. A null
 * channel, or a type that matches no branch, starts nothing.
 */
package com.torvevo.loudi.view.channel.handler;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.bean.HomeMainChannel;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoMainListActivity;
import com.torvevo.loudi.ui.capture.activity.CaptureActivity;
import com.torvevo.loudi.ui.keyun.TransportMainActivity;
import com.torvevo.loudi.ui.news.SpecialActivity;
import com.torvevo.loudi.ui.o2o.EcBusinessHomeActivity;
import com.torvevo.loudi.view.channel.WaittingActivity;
import com.torvevo.loudi.view.gallery.GalleryMainActivity;
import com.torvevo.loudi.view.news.CablePayActivity;
import com.torvevo.loudi.view.news.NewsMainActivity;
import com.torvevo.loudi.view.shake.ChannelListShakeActivity;
import com.torvevo.loudi.view.shakeactive.ActiveListShakeActivity;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.view.video.TVLiveListActivity;
import com.torvevo.loudi.view.vote.VoteMainActivity;
import com.torvevo.loudi.view.voteact.ActVoteMainActivity;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;
import com.torvevo.loudi.ui.web.WebActivity;

public class ClickHandler {

    /**
     * The branches compare against constants whose values are defined in HomeMainChannel; a type
     * equal to none of them leaves intent null.
     */
    public static void openChannel(HomeMainChannel channel, Context context) {
        if (channel != null) {
            Intent intent = null;
            // NEWS, VOD and GOV all open NewsMainActivity; the "type" extra (a Category.CATEGORY_TYPE_*
            // code) is what tells them apart.
            if (channel.getType() == HomeMainChannel.NEWS) {
                intent = new Intent(context, NewsMainActivity.class);
                intent.putExtra("type", Category.CATEGORY_TYPE_INFORMATION);
            } else if (channel.getType() == HomeMainChannel.LIVE) {
                intent = new Intent(context, TVLiveListActivity.class);
                // Unlike the NewsMainActivity branches, this one sends a detailType extra rather
                // than a type extra.
                intent.putExtra("detailType", 1);
            } else if (channel.getType() == HomeMainChannel.VOD) {
                intent = new Intent(context, NewsMainActivity.class);
                intent.putExtra("type", Category.CATEGORY_TYPE_VIDEO);
            } else if (channel.getType() == HomeMainChannel.GALLERY) {
                intent = new Intent(context, GalleryMainActivity.class);
            } else if (channel.getType() == HomeMainChannel.BAOLIAO) {
                intent = new Intent(context, BaoliaoMainListActivity.class);
            } else if (channel.getType() == HomeMainChannel.BUSINESS) {
                intent = new Intent(context, EcBusinessHomeActivity.class);
            } else if (channel.getType() == HomeMainChannel.CABLE_PAY) {
                intent = new Intent(context, CablePayActivity.class);
                // CablePayActivity gets the literal 1 as its type extra, not a Category constant.
                intent.putExtra("type", 1);
            } else if (channel.getType() == HomeMainChannel.WEATHER) {
                intent = new Intent(context, WeatherActivity.class);
            } else if (channel.getType() == HomeMainChannel.ZAN) {
                // ZAN and VIOLATION both open WaittingActivity.
                intent = new Intent(context, WaittingActivity.class);
            } else if (channel.getType() == HomeMainChannel.VOTE) {
        	// voting requires a logged-in user
        	User user = User.getInstance();
        	// When the user is logged out, a short toast is shown and the login screen opens
        	// instead of the vote list. The login intent carries no extra naming this channel, so
        	// the user has to tap the channel again after logging in.
        	if (!user.isLogined()) {
        	    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        	    intent = new Intent(context, UserLoginActivity.class);
        	} else {
        	    intent = new Intent(context, VoteMainActivity.class);
        	}
            } else if (channel.getType() == HomeMainChannel.SHAKE) {
                intent = new Intent(context, ChannelListShakeActivity.class);
            } else if (channel.getType() == HomeMainChannel.SHAKE_ACTIVE) {
                intent = new Intent(context, ActiveListShakeActivity.class);
            } else if (channel.getType() == HomeMainChannel.SAO) {
                intent = new Intent(context, CaptureActivity.class);
            } else if (channel.getType() == HomeMainChannel.BUS) {
                intent = new Intent(context, TransportMainActivity.class);
            } else if (channel.getType() == HomeMainChannel.VIOLATION) {
                intent = new Intent(context, WaittingActivity.class);
            } else if (channel.getType() == HomeMainChannel.TOPIC) {
                intent = new Intent(context, SpecialActivity.class);
            } else if (channel.getType() == HomeMainChannel.GOV) {
                intent = new Intent(context, NewsMainActivity.class);
                intent.putExtra("type", Category.CATEGORY_TYPE_GOV);
            } else if (channel.getType() == HomeMainChannel.CINEMA) {
                // This branch starts WebActivity itself and leaves intent null, so the check below
                // does not start a second activity.
                openWebViewActivity(context, channel.getType());
            } else if (channel.getType() == HomeMainChannel.ACT_VOTE) {
                intent = new Intent(context, ActVoteMainActivity.class);
            }
            // intent is null here both for an unmatched type and after the cinema branch.
            if (intent != null) {
                // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
                context.startActivity(intent);
            }
        }
    }
    
    /**
     * The extra named type carries the raw channel type code here, whereas the news branches put a
     * Category code under the same key.
     */
    private static void openWebViewActivity(Context context, int type) {    	    
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
