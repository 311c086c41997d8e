/*
 * Lists lottery activities fetched from the server and routes a tap by the activity's status. A
 * started activity opens ShakeActiveActivity if the user is logged in and the login screen if not;
 * a not-started or ended one shows a toast. onCreate runs findView, which reads the stored user
 * and creates the adapter, then loadData, which starts the background fetch, then init, which sets
 * the title and the item listener. The code-entry dialog and SetCodeTask share strCode, user,
 * activtityId and contentResult through fields.
 */
package com.torvevo.loudi.view.shakeactive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.database.ActiveShakeService;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.shakeactive.adapter.ActiveListShakeAdapter;
import com.torvevo.loudi.ui.user.UserLoginActivity;

import java.util.List;

public class ActiveListShakeActivity extends BasePopActivity {

    private Context context;
    private View viewsetCodeDialog;
    private LayoutInflater inflater;
    private Dialog builder;
    private EditText etCode;
    private String strCode = "";
    private ListView mListView;
    private ActiveListShakeAdapter adapter;
    private List<Content> mContentList;
    private Content contentResult;
    private SharedUser sharedUser;
    private User user = null;
    /**
     * Holds the id of the most recently tapped item, and SetCodeTask attaches it to a successful
     * bind.
     */
    private int activtityId = 0;
    private RelativeLayout progress;
    private ActiveShakeService activeShakeService;
    /**
     * Starts at 0 and is set to 1 only after the server reports a successful bind.
     */
    private int flagBound = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_list_shake);
        findView();
        // The fetch posts its result later on the UI thread, so the listener set in init is in
        // place before any rows appear.
        loadData();
        init();
    }

    @Override
    protected void findView() {
        super.findView();
        context = this;
        sharedUser = new SharedUser(context);
        user = sharedUser.readUserInfo();
        activeShakeService = new ActiveShakeService(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = (ListView) findViewById(R.id.listview_active);
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
        adapter = new ActiveListShakeAdapter(context);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("摇摇乐");
        mListView.setOnItemClickListener(new OnItemActiveShakeLisnener());
    }

    private void loadData() {
        new ChannelActiveListTask().execute();

    }

    /***
     * 弹出输入对话框
     */
    private void showDialog() {
        // Each call builds a new dialog. Because touching outside is disabled, only the two
        // buttons close it.
        builder = new Dialog(context, R.style.dialog_shake);
        viewsetCodeDialog = inflater.inflate(R.layout.dialogs_setcode_layout, null);
        Button btnOk = (Button) viewsetCodeDialog.findViewById(R.id.btn_ok);
        Button btncancle = (Button) viewsetCodeDialog.findViewById(R.id.btn_cancle);
        etCode = (EditText) viewsetCodeDialog.findViewById(R.id.et_code);
        btnOk.setOnClickListener(new OnClickOk());
        btncancle.setOnClickListener(new OnClickCancle());
        builder.setContentView(viewsetCodeDialog);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.active_list_shake, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    // 点击对话框取消
    class OnClickCancle implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Cancelling just closes the dialog and leaves strCode as it was.
            builder.cancel();
        }
    }

    // 点击对话框确定
    class OnClickOk implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // The text is stored before the dialog closes. Nothing here starts SetCodeTask, and an
            // empty entry is stored as is.
            strCode = etCode.getText().toString();
            builder.cancel();
        }
    }

    // 点击列表
    class OnItemActiveShakeLisnener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            // Returns adapter.getItem for the row, which is the Content at that position in the
            // list.
            Content content = (Content) parent.getItemAtPosition(position);
            try {
                // The id is saved before the status check, so it is updated even when the activity
                // cannot be opened.
                activtityId = content.getId();
                // Status 1 means running, 0 not started and 2 ended. Any other value does nothing.
                if (content.getStatus() == 1) {
                    if (DetailHandler.getLogin(context)) {
                        Intent intent = new Intent(context, ShakeActiveActivity.class);
                        intent.putExtra("activityid", activtityId);
                        intent.putExtra("introduce", content.getIntroduce());
                        startActivity(intent);
                    } else {
                        showToast("请先登录");
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        startActivity(intent);
                    }
                } else if (content.getStatus() == 0) {
                    showToastCenter("活动未开始,请等待");
                } else if (content.getStatus() == 2) {
                    showToastCenter("活动已结束");
                }

            } catch (Exception e) {

            }

        }

    }

    /***
     * 获取列表
     * 
     */
    class ChannelActiveListTask extends MyAsyncTask {

        /**
         * The flag belongs to each task instance, so a new fetch starts without the previous
         * failure.
         */
        private boolean loadFailed = false;

        @Override
        protected Object doInBackground() {
            try {
                // If the request or parsing fails, the failure is recorded and mContentList
                // keeps its previous value.
                String json = CisApi.getActivityLottery();
                // mContentList is a field, so a successful parse replaces the list that the
                // adapter will show.
                mContentList = JsonParser.getActivityLottery(json);
            } catch (Exception e) {
                loadFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The loading overlay is hidden whether the fetch succeeded or not.
                progress.setVisibility(View.GONE);
                if (loadFailed) {
                    showToastCenter("加载失败");
                }
                // A failed or empty result leaves the adapter with its previous contents, so the
                // list is not cleared.
                if (!Content.isListNull(mContentList)) {
                    adapter.setMlistContent(mContentList);
                    adapter.notifyDataSetChanged();
                }
                super.onPostExecute(result);
            } catch (Exception e) {
            }
        }
    }

    /****
     * 绑定摇一摇
     * 
     */
    class SetCodeTask extends MyAsyncTask {

        @Override
        protected Object doInBackground() {
            try {
                // If user is null or the request fails, the exception is swallowed and
                // contentResult keeps its previous value.
                String jonString = CisApi.setCode(user.getUserId(), strCode);
                contentResult = JsonParser.setCodeResult(jonString);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                if (contentResult != null) {
                    // A code of 0 means success, and the server's message is shown in either case.
                    if (contentResult.getCodeContent() == 0) {// 成功
                        showToastCenter(contentResult.getMessagecode());
                        // Marks the result as bound and attaches the tapped activity's id, the
                        // user id and the entered code to it.
                        flagBound = 1;
                        contentResult.setActivityId(activtityId);
                        contentResult.setUserId(user.getUserId());
                        contentResult.setFlagbound(flagBound);
                        contentResult.setTickeNumber(strCode);
                    } else {
                        showToastCenter(contentResult.getMessagecode());// 绑定失败
                    }
                } else {
                    // This toast is shown only when no result has ever been parsed.
                    showToastCenter("绑定失败");
                }
            } catch (Exception e) {
            }
        }
    }
}
