/*
 * Loads one vote by id and shows it as a header (title, description, type, total, question, image)
 * above a list of options, then submits the user's choice. onViewCreated builds the list and then
 * requests the vote; the parsed Vote is kept in the vote field and shared by the header, the
 * adapter and the submit handler. Submitting needs a loaded vote that still allows voting, a
 * logged-in user and a selection, and a login round trip reloads the vote. A successful submission
 * replaces the counts, closes voting locally and may offer a raffle dialog.
 */
package com.torvevo.loudi.ui.vote;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.bean.Vote;
import com.torvevo.loudi.bean.VoteItem;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ToastUtils;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_vote_detail)
public class VoteFragment extends BaseFragment {

    @ViewInject(R.id.vote_item_recyvler_view)
    private LoadMoreRecyclerView recyclerView;

    @ViewInject(R.id.vote_recyvler_view_root_layout)
    private ViewGroup recyclerViewRootLayout;


    private VoteTopViewHolder holder;

    @ViewInject(R.id.vote_submit)
    private TextView voteSubmitBtn;


    /**
     * The vote to request; it is set by the host activity before the view is created, and loading
     * is skipped unless it is positive.
     */
    private int voteId;
    /**
     * When positive, this raffle is offered after a successful vote; otherwise the vote's own draw
     * raffle id is checked.
     */
    private int raffleId;

    private VoteItemAdapter adapter;

    /**
     * Null until a detail response parses; the submit handler ignores clicks while it is null.
     */
    private Vote vote;

    /**
     * Request code for the login screen, matched in onActivityResult.
     */
    private int LOGIN_SUCESS = 1;

    public void setVoteId(int id) {
        voteId = id;
    }

    public void setRaffleId(int rId) {
        raffleId = rId;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        loadData();
    }

    private void init() {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The header is inflated without a parent and handed to LoadMoreRecyclerView, which shows
        // it above the option rows.
        View headerView = LayoutInflater.from(context).inflate(R.layout.vote_top_layout, null);
        holder = new VoteTopViewHolder(headerView);

        recyclerView.setHeaderView(headerView);
        // Load-more is off, so the rows are only the items of one detail response.
        recyclerView.setLoadMoreEnable(false);

        adapter = new VoteItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        if (voteId > 0) {
            // The current user's id is sent along with the vote id.
            Api.ballotDetailed(voteId, User.getInstance().getUserId(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // If parsing fails, vote becomes null and onFinished below hides the list and
                    // the submit button.
                    vote = JsonParser.ballotDetailed(result);
                    if (vote != null) {
                        setVoteInfo(vote);
                        adapter.setVote(vote);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel; onError changes nothing, so
                    // after a failed reload the vote from an earlier load stays shown.
                    if (vote != null) {
                        recyclerViewRootLayout.setVisibility(View.VISIBLE);
                        voteSubmitBtn.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewRootLayout.setVisibility(View.GONE);
                        voteSubmitBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setVoteInfo(Vote vote) {
        if (vote != null) {
            holder.titleText.setText(vote.getTitle());

            if (!TextUtils.isEmpty(vote.getDesc())) {
                holder.descText.setText(vote.getDesc());
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setVisibility(View.GONE);
            }

            holder.typeText.setText(vote.getType().getLabel());
            // The total is embedded in a fixed label, e.g. a total of 12 gives "已有12投票".
            holder.totalText.setText("已有" + String.valueOf(vote.getTotal()) + "投票");
            holder.questionText.setText(vote.getQuestion());
            imageLoader.displayImage(vote.getImage(), holder.imageView, options);

            recyclerViewRootLayout.setVisibility(View.VISIBLE);
            voteSubmitBtn.setVisibility(View.VISIBLE);
        }

    }


    @Event(value = R.id.vote_submit)
    private void onClickCommit(View view) {
        // Checks run in order: a loaded vote, voting still allowed, login, then a non-empty
        // selection; only then is the ballot sent.
        if (vote != null) {
            if (!vote.isAllowVote()) {
                ToastUtils.showToast("投票已结束");
            } else {
                if (User.isAlreadyLogined()) {
                    if (adapter != null) {
                        // An empty string means nothing is selected, e.g. a single-choice vote
                        // whose selected position is still -1.
                        String itemIds = adapter.getSelectedVoteItemIds();
                        if (TextUtils.isEmpty(itemIds)) {
                            ToastUtils.showToast("请选择投票项");
                        } else {
                            //提交投票
                            submitVote(itemIds);
                            // This toast appears as soon as the request is started; submitVote's
                            // callbacks report the server's answer afterwards.
                            ToastUtils.showToast("投票已提交");
                        }
                    }
                } else {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    // A user who is not logged in is sent to the login screen, and the result
                    // comes back through onActivityResult.
                    startActivityForResult(intent, LOGIN_SUCESS);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request reloads the vote, including a login that was backed out
        // of.
        if (requestCode == LOGIN_SUCESS){
            loadData();
        }
    }

    private void submitVote(String itemsId) {
        // vote is non-null here because onClickCommit calls this only after checking it.
        Api.addBallotData(User.getInstance().getUserId(), String.valueOf(vote.getId()), itemsId, new CallBack<String>() {
            @Override
            public void onWaiting() {
                super.onWaiting();
                // The progress dialog shown here is dismissed in onFinished whatever the outcome.
                showDialog("正在投票...");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The parsed code picks the branch: 0 failure, 1 success, 2 already voted; any
                // other value shows no toast and only dismisses the dialog.
                int resultInt = JsonParser.addBallotData(result);
                if (resultInt == 0) {//投票失败
                    ToastUtils.showToast("投票失败");
                } else if (resultInt == 1) {//投票成功
                    ToastUtils.showToast("投票成功");
                    // The success response also carries updated items and total, which replace the
                    // local ones when present; closing voting locally then makes every row show
                    // results.
                    Vote resultVote = JsonParser.parseBallotResult(result);
                    if (resultVote != null) {
                        vote.setVoteItems(resultVote.getVoteItems());
                        vote.setTotal(resultVote.getTotal());
                    }
                    vote.setIsAllowVote(false);
                    adapter.setVote(vote);
                    adapter.notifyDataSetChanged();
                    // A positive raffle id from the launcher takes precedence over the vote's draw
                    // raffle id; in both cases the dialog's positive button opens that raffle as
                    // LOTTERY content.
                    if(raffleId > 0) {
                        OpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
                            @Override
                            public void onClickPositive() {
                                Content content = new Content();
                                content.setType(Content.Type.LOTTERY);
                                content.setId(raffleId);
                                OpenHandler.openContent(context, content);
                            }
                        });
                    } else {
                        if (vote.getDrawRaffleId() > 0) {
                            OpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
                                @Override
                                public void onClickPositive() {
                                    Content content = new Content();
                                    content.setType(Content.Type.LOTTERY);
                                    content.setId(vote.getDrawRaffleId());
                                    OpenHandler.openContent(context, content);
                                }
                            });
                        }
                    }
                } else if (resultInt == 2) {//已经投过票
                    ToastUtils.showToast("已经投过票");
                    // The adapter holds this same Vote object, so changing its flag and notifying
                    // redraws the rows as results without calling setVote.
                    vote.setIsAllowVote(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("投票失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        });
    }

    /**
     * Renders one row per VoteItem and tracks selection by adapter position rather than by item
     * id: selectedItemPosition for single-choice votes and selectedItemIdsSet for multiple-choice
     * ones. setVote does not clear either, so a reload keeps the selected positions.
     */
    class VoteItemAdapter extends RecyclerView.Adapter<VoteItemViewHolder> {
        private Vote vote;
        private List<VoteItem> items;
        //用来保存被选中item的position值
        private int selectedItemPosition = -1;
        /**
         * Positions of checked rows in a multiple-choice vote; getSelectedVoteItemIds maps them to
         * item ids.
         */
        private HashSet<Integer> selectedItemIdsSet = new HashSet<>();
        public void setVote(Vote vote) {
            this.vote = vote;
            // A null vote replaces the stored vote but leaves items as they were.
            if (vote != null) {
                items = vote.getVoteItems();
            }
        }

        @Override
        public VoteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.vote_item, parent, false);
            return new VoteItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VoteItemViewHolder holder, final int position) {
            // items is non-null whenever getItemCount is positive, so rows are bound only after
            // setVote received a vote.
            final VoteItem voteItem = items.get(position);
            holder.text.setText(voteItem.getTitle());

            // The percent drives both the bar and its label, e.g. 37 sets the bar's progress to 37
            // and the text to "37%".
            holder.progressBar.setProgress(voteItem.getPercent());
            holder.percent.setText(voteItem.getPercent() + "%");

            // The tags carry the bound position, so listeners read which row was touched even
            // after views are recycled.
            holder.radioButton.setTag(position);
            holder.checkBox.setTag(position);

            if (!TextUtils.isEmpty(voteItem.getImage())) {
                ImageLoaderInterface.imageLoader.displayImage(voteItem.getImage(), holder.image, ImageLoaderInterface.options);
                holder.image.setVisibility(View.VISIBLE);
                // The URL is kept in the tag; on click its index in the vote's full image list
                // picks the starting picture for the image viewer.
                holder.image.setTag(voteItem.getImage());
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = (String) v.getTag();

                        ArrayList<String> list = vote.getAllVoteItemImgs();
                        if (list != null && list.size() > 0) {
                            int position = list.indexOf(url);
                            OpenHandler.openImagesActivity(context, list, position);
                        }
                    }
                });
            } else {
                holder.image.setVisibility(View.GONE);
            }
            // Rows 0 to 3 get their own bar drawables, and row 4 onward reuse the first one.
            if (position == 0) {
                Drawable drawable =  getResources().getDrawable(R.drawable.vote_progressbar1);
                holder.progressBar.setProgressDrawable(drawable);
            } else if (position == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.vote_progressbar2);
                holder.progressBar.setProgressDrawable(drawable);
            } else if (position == 2) {
                Drawable drawable =getResources().getDrawable(R.drawable.vote_progressbar3);
                holder.progressBar.setProgressDrawable(drawable);
            } else if (position == 3) {
                Drawable drawable =getResources().getDrawable(R.drawable.vote_progressbar4);
                holder.progressBar.setProgressDrawable(drawable);
            } else {
                Drawable drawable =getResources().getDrawable(R.drawable.vote_progressbar1);
                holder.progressBar.setProgressDrawable(drawable);
            }

            // Multiple-choice votes show a checkbox per row; every other type shows a radio
            // button.
            if (vote.getType() == Vote.Type.multiple) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);
                // The state is set before the listener, so binding does not report a change.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(selectedItemIdsSet.contains(position));
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = (int) buttonView.getTag();
                        if(isChecked){
                            selectedItemIdsSet.add(position);
                        }else{
                            selectedItemIdsSet.remove(position);
                        }
                        // Every toggle rebinds all rows; clearing the listener before setChecked
                        // above keeps that rebind from firing this listener again.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the tapped position and rebinding all rows unchecks every
                        // other radio through the comparison below, so only one stays checked.
                        selectedItemPosition = (int) v.getTag();
                        notifyDataSetChanged();
                    }
                });
                if (position == selectedItemPosition) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
            }

            // Rows offer choices only while voting is allowed and the user has not voted;
            // otherwise they show results. Each bound row also sets the fragment's submit button,
            // so the button follows the same rule.
            if (vote.isAllowVote()) {
                if (vote.isUserVoted()) {
                    holder.resultLayout.setVisibility(View.VISIBLE);
                    voteSubmitBtn.setVisibility(View.GONE);
                    holder.chooseLayout.setVisibility(View.GONE);
                } else {
                    holder.resultLayout.setVisibility(View.GONE);
                    voteSubmitBtn.setVisibility(View.VISIBLE);
                    holder.chooseLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.chooseLayout.setVisibility(View.GONE);
                voteSubmitBtn.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the item id string for submission. Single choice: the id at selectedItemPosition,
         * or an empty string when none is selected or the position is out of range. Multiple
         * choice: the ids of checked positions in set iteration order, e.g. positions {0, 2} with
         * ids 5 and 9 build "5,9," and then lose the trailing comma to give "5,9". Returns null
         * only when no vote is set.
         */
        public String getSelectedVoteItemIds() {
            if (vote == null) {
                return null;
            }
            StringBuilder itemIds = new StringBuilder();
            if (vote.getType() == Vote.Type.single) {
                VoteItem voteItem = getItem(selectedItemPosition);
                if (voteItem != null) {
                    itemIds.append(String.valueOf(voteItem.getItemId()));
                }
            } else {
                if (selectedItemIdsSet != null) {
                    for (int position : selectedItemIdsSet) {
                        VoteItem voteItem = getItem(position);
                        if (voteItem != null) {
                            String itemId = String.valueOf(voteItem.getItemId());
                            itemIds.append(itemId).append(",");
                        }
                    }
                    // When no checked position maps to an item the builder stays empty and nothing
                    // is removed.
                    if (itemIds.length() > 1) {
                        itemIds.deleteCharAt(itemIds.length() - 1);
                    }
                }
            }
            return itemIds.toString();
        }


        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * A missing list or an out-of-range position such as -1 gives null, which callers treat as
         * no selection.
         */
        public VoteItem getItem(int position) {
            if (items != null && position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }
    }

    class VoteTopViewHolder {
        @ViewInject(R.id.vote_title)
        public TextView titleText;

        @ViewInject(R.id.vote_desc)
        public TextView descText;

        @ViewInject(R.id.vote_type)
        public TextView typeText;

        @ViewInject(R.id.vote_total)
        public TextView totalText;

        @ViewInject(R.id.vote_question)
        public TextView questionText;

        @ViewInject(R.id.vote_image)
        public ImageView imageView;

        /**
         * Binds the header's views by injection into the inflated header layout.
         */
        public VoteTopViewHolder(View view) {
            x.view().inject(this, view);
        }
    }

    class VoteItemViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.vote_item_progress_bar)
        public ProgressBar progressBar;

        @ViewInject(R.id.vote_item_percent)
        public TextView percent;

        @ViewInject(R.id.vote_radiobtn)
        public RadioButton radioButton;

        @ViewInject(R.id.vote_checkbox)
        public CheckBox checkBox;

        @ViewInject(R.id.vote_item_text)
        public TextView text;

        @ViewInject(R.id.vote_item_image)
        public ImageView image;

        @ViewInject(R.id.vote_choose_layout)
        public ViewGroup chooseLayout;

        @ViewInject(R.id.vote_item_result_layout)
        public ViewGroup resultLayout;

        /**
         * Row views are injected once, when the holder is created.
         */
        public VoteItemViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }
}
