/*
 * Collects a report's title, text, place, category, keywords, pictures and at most one video, then
 * submits it in two stages. A background thread fetches the upload server addresses, uploads each
 * picture and then the video, and builds the program XML from the returned file ids. The UI thread
 * then either sends that XML through addProgram or reports the upload failure. isSubmitting stays
 * true from an accepted submit tap until addProgram succeeds or submitFailed runs, so further taps
 * in between do nothing.
 */
package com.torvevo.loudi.ui.baoliao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.baoliao.bean.SocketConfig;
import com.torvevo.loudi.ui.baoliao.bean.UploadTask;
import com.torvevo.loudi.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要爆料:填写标题、内容、地点,选栏目和关键字,附图片/视频。文件先经 getFileUploadInfo
 * 给出的 socket 地址上传(一行文件名,随后文件内容;服务器回一行文件id),再以 addProgram 提交。
 */
@ContentView(R.layout.activity_baoliao)
public class BaoliaoActivity extends BaseActivity {
    /**
     * Request codes passed to the pickers and matched in onActivityResult to tell a picked image
     * from a picked video.
     */
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_VIDEO = 2;
    /** getFileUploadInfo 的键:1 图片服务器,2 视频服务器 */
    private static final int UPLOAD_PICTURE = 1;
    private static final int UPLOAD_VIDEO = 2;

    @ViewInject(R.id.baoliao_title_edit)
    private EditText titleEdit;
    @ViewInject(R.id.baoliao_content_edit)
    private EditText contentEdit;
    @ViewInject(R.id.baoliao_address_edit)
    private EditText addressEdit;
    @ViewInject(R.id.baoliao_category_spinner)
    private Spinner categorySpinner;
    @ViewInject(R.id.baoliao_keyword_grid)
    private GridView keywordGrid;
    @ViewInject(R.id.baoliao_media_layout)
    private LinearLayout mediaLayout;

    /**
     * Filled once from listKeyword; the adapter shows these in the grid.
     */
    private List<String> keywords = new ArrayList<String>();
    /**
     * Keywords toggled in the grid, kept in tap order and joined with commas into keyWord on
     * submit.
     */
    private List<String> selectedKeywords = new ArrayList<String>();
    /**
     * The spinner's position indexes this list, so its order must stay the same as the names list
     * handed to the spinner adapter.
     */
    private List<Column> categories = new ArrayList<Column>();
    /**
     * Picked images in pick order; they are uploaded in this order, so the comma-joined ids follow
     * it too.
     */
    private List<Uri> pictures = new ArrayList<Uri>();
    /**
     * A later video pick replaces this one.
     */
    private Uri video;
    /**
     * Kept so a new video pick can remove the previous label from mediaLayout.
     */
    private TextView videoLabel;
    private KeywordAdapter keywordAdapter;
    /**
     * Set on an accepted submit; reset only on success or in submitFailed.
     */
    private boolean isSubmitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is set before loading starts because the keyword callback calls
        // notifyDataSetChanged on it.
        keywordAdapter = new KeywordAdapter();
        keywordGrid.setAdapter(keywordAdapter);
        loadKeywords();
        loadCategories();
    }

    /*热词*/
    private void loadKeywords() {
        MMSApi.listKeyword(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                List<String> list = JsonParser.listKeyword(result);
                if (list != null) {
                    // Appends rather than replaces, which is fine while loadKeywords runs only
                    // from onCreate.
                    keywords.addAll(list);
                    keywordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*栏目*/
    private void loadCategories() {
        MMSApi.listCategoryByParentId(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                List<Column> list = JsonParser.listCategoryByParentId(result);
                if (list != null) {
                    categories.addAll(list);
                    List<String> names = new ArrayList<String>();
                    for (Column column : categories) {
                        names.add(column.getName());
                    }
                    // Names are added in the same order as categories, so spinner position N maps
                    // to categories.get(N).
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    categorySpinner.setAdapter(adapter);
                }
            }
        });
    }

    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.baoliao_add_picture)
    private void onClickAddPicture(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Event(R.id.baoliao_add_video)
    private void onClickAddVideo(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without a Uri leaves everything unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == REQUEST_PICTURE) {
            pictures.add(uri);
            ImageView iv = new ImageView(context);
            iv.setAdjustViewBounds(true);
            mediaLayout.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The preview is loaded from the content Uri's string form.
            imageLoader.displayImage(uri.toString(), iv, options);
        } else if (requestCode == REQUEST_VIDEO) {
            video = uri; //只带一个视频
            // Only one video label is shown, matching the single video field.
            if (videoLabel != null) {
                mediaLayout.removeView(videoLabel);
            }
            TextView tv = new TextView(context);
            // Shows the name the upload will use, e.g. a last segment "42" shows as "42.mp4".
            tv.setText("视频：" + fileName(uri, ".mp4"));
            mediaLayout.addView(tv);
            videoLabel = tv;
        }
    }

    @Event(R.id.baoliao_submit)
    private void onClickSubmit(View view) {
        final String title = titleEdit.getText().toString().trim();
        final String message = contentEdit.getText().toString().trim();
        // Title and text are checked before the isSubmitting guard, so empty input always gets a
        // toast.
        if (TextUtils.isEmpty(title)) {
            showToast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(message)) {
            showToast("请填写爆料内容");
            return;
        }
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        showDialog("正在提交爆料...");
        final String address = addressEdit.getText().toString().trim();
        // getSelectedItemPosition returns -1 when nothing is selected, for example before
        // categories load; categoryId is then 0.
        final int position = categorySpinner.getSelectedItemPosition();
        final int categoryId = position >= 0 && position < categories.size() ? categories.get(position).getId() : 0;
        // For example, selected ["news","traffic"] gives "news,traffic", and no selection gives
        // "".
        final String keyWord = TextUtils.join(",", selectedKeywords);
        // Copies taken on the UI thread so picks made while the thread runs do not change this
        // submission.
        final List<Uri> files = new ArrayList<Uri>(pictures);
        final Uri videoFile = video;
        // Socket and HTTP work here would block the UI thread, and Android rejects network calls
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                // 先把文件送到服务器给的上传地址,拿到各文件的id
                String picFileIds = "";
                String videoFileId = "";
                boolean uploaded = true;
                // With no pictures and no video, upload info is not requested and both id fields
                // stay empty.
                if (files.size() > 0 || videoFile != null) {
                    // MMSApi.getFileUploadInfo is called directly on this thread and its result is
                    // parsed into configs keyed by UPLOAD_PICTURE and UPLOAD_VIDEO.
                    SparseArray<SocketConfig> configs = JsonParser.getFileUploadInfo(MMSApi.getFileUploadInfo());
                    List<String> ids = new ArrayList<String>();
                    for (Uri uri : files) {
                        // A null configs or a missing entry makes upload return null, which counts
                        // as a failure.
                        String id = upload(configs == null ? null : configs.get(UPLOAD_PICTURE), uri, ".jpg");
                        // The first failed picture stops the loop, and the video is then not
                        // attempted.
                        if (id == null) {
                            uploaded = false;
                            break;
                        }
                        ids.add(id);
                    }
                    // For example, ids ["31","32"] give "31,32".
                    picFileIds = TextUtils.join(",", ids);
                    if (uploaded && videoFile != null) {
                        videoFileId = upload(configs == null ? null : configs.get(UPLOAD_VIDEO), videoFile, ".mp4");
                        uploaded = videoFileId != null;
                    }
                }
                final boolean ok = uploaded;
                // Text fields are escaped with htmlEncode, while categoryId and the file ids are
                // inserted as they are. Longitude and latitude are sent empty.
                final String programXml = "<program>"
                        + "<title>" + TextUtils.htmlEncode(title) + "</title>"
                        + "<description>" + TextUtils.htmlEncode(message) + "</description>"
                        + "<keyWord>" + TextUtils.htmlEncode(keyWord) + "</keyWord>"
                        + "<site>" + TextUtils.htmlEncode(address) + "</site>"
                        + "<categoryId>" + categoryId + "</categoryId>"
                        + "<longitude></longitude><latitude></latitude>"
                        + "<picFileId>" + picFileIds + "</picFileId>"
                        + "<videoFileId>" + (videoFileId == null ? "" : videoFileId) + "</videoFileId>"
                        + "</program>";
                // Dialogs, toasts and addProgram run back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            addProgram(programXml);
                        } else {
                            submitFailed("文件上传失败");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sends the XML together with the current User's name, nickname, id and phone; the result
     * decides between finishing and submitFailed.
     */
    private void addProgram(String programXml) {
        User user = User.getInstance();
        UploadTask task = new UploadTask();
        task.setUsername(user.getUsername());
        task.setUsernickname(user.getUsernikename());
        task.setUserid(user.getUserId());
        task.setUseridentity("");
        task.setPhone(user.getPhone());
        MMSApi.addProgram(task, programXml, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a result code of "1" counts as success. Any other code, or an onError, goes
                // through submitFailed, which keeps the screen open for a retry.
                if ("1".equals(JsonParser.getResultCode(result))) {
                    isSubmitting = false;
                    dismissDialog();
                    showToast("爆料成功,审核通过后显示");
                    finish();
                } else {
                    submitFailed("爆料失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                submitFailed("爆料失败");
            }
        });
    }

    /**
     * Clearing isSubmitting is what lets the user tap submit again.
     */
    private void submitFailed(String msg) {
        isSubmitting = false;
        dismissDialog();
        showToast(msg);
    }

    /**
     * 把一个文件送到上传服务器,返回服务器给的文件id;失败返回 null。
     */
    private String upload(SocketConfig config, Uri uri, String defaultExt) {
        if (config == null) {
            return null;
        }
        Socket socket = null;
        InputStream in = null;
        try {
            socket = new Socket(config.getIp(), config.getPort());
            OutputStream out = socket.getOutputStream();
            // The name goes first as one UTF-8 line, so the server can split it from the file
            // bytes that follow.
            out.write((fileName(uri, defaultExt) + "\n").getBytes("UTF-8"));
            in = getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // Half-closes the socket so the server sees the end of the file while the reply can
            // still be read.
            socket.shutdownOutput();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // For example, a reply line " 57 " yields "57". A closed connection yields null, and
            // so does an empty line.
            String id = reader.readLine();
            return TextUtils.isEmpty(id) ? null : id.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both the content stream and the socket are closed whether upload returned an id or
            // null.
            try {
                if (in != null) in.close();
                if (socket != null) socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, with ".jpg": "1234" becomes "1234.jpg", "a.png" is kept as is, and an empty
     * last segment becomes the current time in milliseconds plus ".jpg".
     */
    private static String fileName(Uri uri, String defaultExt) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name.contains(".") ? name : name + defaultExt;
    }

    /**
     * 关键字,点一下选中,再点取消。
     */
    class KeywordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid supplies one and inflates a new item only
            // otherwise.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.baoliao_keyword_item, parent, false);
            }
            final String keyword = keywords.get(position);
            TextView text = (TextView) convertView.findViewById(R.id.baoliao_keyword_text);
            text.setText(keyword);
            // Selection is matched by string equality, so two equal keyword strings would show and
            // toggle together.
            text.setBackgroundResource(selectedKeywords.contains(keyword) ? R.color.main_tab_text_color_checked : R.color.transparent);
            // Reattached on every bind because a reused view would otherwise keep the listener,
            // and the captured keyword, of its previous position.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedKeywords.contains(keyword)) {
                        selectedKeywords.remove(keyword);
                    } else {
                        selectedKeywords.add(keyword);
                    }
                    // Redraws every item so the tapped keyword's background reflects its new
                    // state.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
