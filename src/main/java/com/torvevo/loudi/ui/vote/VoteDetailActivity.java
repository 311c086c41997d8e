/*
 * Hosts the vote detail screen: it reads the vote id, raffle id and optional vote name from the
 * launching intent, shows the name in the header and places a VoteFragment carrying both ids in
 * the container.
 */
package com.torvevo.loudi.ui.vote;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_vote_detail)
public class VoteDetailActivity extends BaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String VOTE_NAME = "voteName";
    public static final String RAFFLE_ID = "raffleId";
    private int id,raffleId;

    @ViewInject(R.id.title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Event(value = R.id.btn_back)
    private void onClickBack(View view) {
        finish();
    }

    private void init() {
        // Missing extras default to 0, and VoteFragment loads data only for a positive vote id, so
        // a launch without an id leaves the fragment empty.
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        raffleId = getIntent().getIntExtra(RAFFLE_ID,0);
        // The header keeps its layout text unless a non-empty name was passed.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(VOTE_NAME))) {
            title.setText(getIntent().getStringExtra(VOTE_NAME));
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        VoteFragment fragment = new VoteFragment();
        // The ids are handed over through setters before the transaction, so they are in place
        // when the fragment's onViewCreated calls loadData.
        fragment.setVoteId(id);
        fragment.setRaffleId(raffleId);
        ft.replace(R.id.vote_container, fragment);
        ft.commitAllowingStateLoss();

    }

}
