/*
 * Builds a form from a server field list and reads the answers back. setCustom adds a label, an
 * input and an optional help line for each field and fills three parallel lists (custom, inputs,
 * files) indexed by field position. A file field starts a picker whose request code encodes that
 * index. The host page must forward onActivityResult here, where the picked file is copied to
 * cache, uploaded at once, and the reply stored in files. getValueList then walks the fields in
 * order and returns one value item per field, or null at the first empty required field.
 */
package com.torvevo.loudi.ui.huodong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.huodong.bean.BaomingBean;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.huodong.bean.CustomeItemFile;
import com.torvevo.loudi.ui.huodong.bean.GetCansaiFormData;
import com.torvevo.loudi.ui.huodong.bean.GetCansaiFormData.CustomItem;
import com.torvevo.loudi.ui.huodong.bean.GetCansaiFormData.OptionItem;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 活动报名表/作品表：按服务器给出的字段（custom）生成输入项。
 * customType 1单行文本 2多行文本 3单选 4多选 5文件（fileType 3图片，1视频）。
 * 文件项选好后立即上传，提交时带上传得到的资源。
 */
public class HuodongFormLayout extends LinearLayout implements ImageLoaderInterface {

	/**
	 * Base of the picker request codes: field index i uses 100 + i, so the host page must not use
	 * codes from 100 to 100 + field count for anything else.
	 */
	private static final int REQUEST_PICK_FILE = 100;

	/**
	 * custom, inputs and files always have the same length, and entry i of each belongs to the
	 * same field. Every lookup by index depends on this.
	 */
	private List<CustomItem> custom = new ArrayList<CustomItem>();
	private List<View> inputs = new ArrayList<View>();
	/**
	 * One list of uploaded files per field; non-file fields keep an empty list so that indices
	 * stay aligned.
	 */
	private List<List<CustomeItemFile>> files = new ArrayList<List<CustomeItemFile>>();

	public HuodongFormLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public HuodongFormLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 取字段模型的回调：成功时按模型生成输入项，失败时提示 failText；结束时收起 loading。
	 */
	public CallBack<String> modelCallback(final View loading, final String failText) {
		// The loading view is shown as soon as the callback is built, before any request is sent,
		// and onFinished hides it again.
		loading.setVisibility(View.VISIBLE);
		return new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// Any parse failure, including a missing data part, lands in the catch and
					// shows failText instead of the form.
					GetCansaiFormData formData = new Gson().fromJson(JsonParser.filterData(result).toString(),
							GetCansaiFormData.class);
					setCustom(formData.getCustom());
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(failText);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showToast(failText);
			}

			@Override
			public void onFinished() {
				loading.setVisibility(View.GONE);
			}
		};
	}

	public void setCustom(List<CustomItem> list) {
		// Clears the views and all three lists first, so a second call rebuilds the form from
		// scratch. A null list leaves the form empty.
		removeAllViews();
		custom.clear();
		inputs.clear();
		files.clear();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			CustomItem item = list.get(i);
			TextView label = new TextView(getContext());
			label.setTextColor(getResources().getColor(R.color.black));
			// allowNull 0 marks a required field, and the leading asterisk tells the user so.
			label.setText((item.getAllowNull() == 0 ? "*" : "") + item.getDisplayName());
			addView(label);
			// The index is passed so that file buttons can later find their own slot in custom and
			// files.
			View input = createInput(item, i);
			addView(input);
			if (!TextUtils.isEmpty(item.getHelp())) {
				TextView help = new TextView(getContext());
				help.setText(item.getHelp());
				addView(help);
			}
			custom.add(item);
			inputs.add(input);
			// Appended in the same iteration as custom and inputs to keep the three lists aligned.
			files.add(new ArrayList<CustomeItemFile>());
		}
	}

	private View createInput(CustomItem item, final int index) {
		switch (item.getCustomType()) {
		case 3: {
			RadioGroup group = new RadioGroup(getContext());
			group.setOrientation(HORIZONTAL);
			if (item.getOptions() != null) {
				for (OptionItem option : item.getOptions()) {
					RadioButton button = new RadioButton(getContext());
					button.setText(option.getLabel());
					group.addView(button);
					// check runs after addView because the group gives a button without an id an
					// id when the button is added. If several options are marked as default, the
					// last one wins.
					if (option.getIsDefault() == 1) {
						group.check(button.getId());
					}
				}
			}
			return group;
		}
		case 4: {
			LinearLayout boxes = new LinearLayout(getContext());
			boxes.setOrientation(VERTICAL);
			if (item.getOptions() != null) {
				for (OptionItem option : item.getOptions()) {
					CheckBox box = new CheckBox(getContext());
					box.setText(option.getLabel());
					box.setChecked(option.getIsDefault() == 1);
					boxes.addView(box);
				}
			}
			return boxes;
		}
		// Starts as a horizontal row holding only the add button. Thumbnails of finished uploads
		// are appended to the right of it.
		case 5: {
			LinearLayout fileLayout = new LinearLayout(getContext());
			fileLayout.setOrientation(HORIZONTAL);
			Button add = new Button(getContext());
			// fileType 1 means video; every other value is handled as an image, here and in the
			// picker and upload.
			add.setText(item.getFileType() == 1 ? "添加视频" : "添加图片");
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pickFile(index);
				}
			});
			fileLayout.addView(add);
			return fileLayout;
		}
		// Handles type 1, type 2 and any unrecognized type as a text box, so getValueList casts
		// these inputs to EditText.
		default: {
			EditText edit = new EditText(getContext());
			edit.setText(item.getDefaultValue());
			if (item.getCustomType() == 1) {
				edit.setSingleLine(true);
			} else {
				edit.setMinLines(3);
			}
			// textLength is a string. A non-numeric value throws NumberFormatException out of
			// setCustom, and the views added so far stay on screen.
			if (item.getTextLimited() == 1 && !TextUtils.isEmpty(item.getTextLength())) {
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(item.getTextLength())) });
			}
			return edit;
		}
		}
	}

	private void pickFile(int index) {
		CustomItem item = custom.get(index);
		// Single-upload fields allow 1 file. Multi-upload fields allow uploadLength files, and 0
		// or less means no limit. Example: uploadLength 3 with 3 files already uploaded shows the
		// toast and opens no picker.
		int max = item.getMultiUpload() == 1 ? item.getUploadLength() : 1;
		if (max > 0 && files.get(index).size() >= max) {
			ToastUtils.showToast("最多上传" + max + "个文件");
			return;
		}
		// The context must be an Activity because of the cast below. The request code is 100 plus
		// the field index, for example 102 for the third field.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(item.getFileType() == 1 ? "video/*" : "image/*");
		((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_FILE + index);
	}

	/**
	 * 由所在页面的 onActivityResult 转入：复制选中的文件并上传。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reverses the request-code encoding. Codes below 100 or past the last field give an
		// out-of-range index, and the result is ignored.
		final int index = requestCode - REQUEST_PICK_FILE;
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || index < 0
				|| index >= custom.size()) {
			return;
		}
		final CustomItem item = custom.get(index);
		// The content URI is copied to a real file first because both upload calls take a File.
		File file = copyToCache(data.getData());
		if (file == null) {
			ToastUtils.showToast("读取文件失败");
			return;
		}
		Callback.ProgressCallback<String> callback = new Callback.ProgressCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// A reply flagged as failed shows the server message and records nothing.
					if (!JsonParser.isSuccess(result)) {
						ToastUtils.showToast(JsonParser.getMessage(result));
						return;
					}
					JSONObject obj = JsonParser.filterData(result);
					CustomeItemFile itemFile = new CustomeItemFile();
					itemFile.setResourceId(obj.getInt("resourceId"));
					itemFile.setUrl(obj.getString("url"));
					// Recorded only after resourceId and url have both parsed, so a failure before
					// this point leaves the field's file count unchanged.
					files.get(index).add(itemFile);
					// The thumbnail is 120 by 120 pixels and is appended to this field's file row,
					// whose layout createInput built.
					ImageView thumb = new ImageView(getContext());
					((LinearLayout) inputs.get(index)).addView(thumb, new LayoutParams(120, 120));
					if (item.getFileType() == 1) {
						thumb.setImageResource(R.drawable.common_list_item_default_img);
					} else {
						imageLoader.displayImage(itemFile.getUrl(), thumb, options);
					}
					ToastUtils.showToast("上传成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showToast("上传失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
				ToastUtils.showToast("正在上传...");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}
		};
		// Videos go through the video upload, which also receives the fileType. Images use the
		// picture upload. Both are tagged with the current node code.
		if (item.getFileType() == 1) {
			Api.uploadResourceVideoFile(file, item.getFileType(), ConfigKeep.getNodeCode(), callback);
		} else {
			Api.uploadResourcePicFile(file, ConfigKeep.getNodeCode(), callback);
		}
	}

	private File copyToCache(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContext().getContentResolver().openInputStream(uri);
			// new File(name).getName() keeps only the final part of the segment, and the
			// millisecond prefix keeps repeated picks distinct. Example: a segment "a/b.jpg"
			// becomes "upload_<millis>_b.jpg" in the cache directory.
			String name = uri.getLastPathSegment();
			File file = new File(getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + "_"
					+ (name == null ? "file" : new File(name).getName()));
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closing here makes write errors surface before the file is returned. The calls in
			// finally then have no effect, because closing a closed stream does nothing.
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * Closes without throwing so that cleanup in finally cannot hide the original result. null is
	 * skipped.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第一个已上传文件的地址，没有则为空串。
	 */
	public String getFirstFileUrl() {
		// Scans fields in form order and returns the first file of the first field that has any.
		// If no field has a file, it returns an empty string.
		for (List<CustomeItemFile> list : files) {
			if (list.size() > 0) {
				return list.get(0).getUrl();
			}
		}
		return "";
	}

	/**
	 * 收集填写的值；必填项未填时提示并返回 null。
	 */
	public List<BaomingBean.ValueListItem> getValueList() {
		// Used only as the outer instance that ValueListItem, an inner class, needs.
		BaomingBean bean = new BaomingBean();
		List<BaomingBean.ValueListItem> valueList = new ArrayList<BaomingBean.ValueListItem>();
		for (int i = 0; i < custom.size(); i++) {
			CustomItem item = custom.get(i);
			View input = inputs.get(i);
			Object value;
			boolean empty;
			switch (item.getCustomType()) {
			case 3: {
				RadioGroup group = (RadioGroup) input;
				// With nothing checked, the id is -1, findViewById returns null, and the field
				// counts as empty.
				View checked = group.findViewById(group.getCheckedRadioButtonId());
				value = checked == null ? "" : ((RadioButton) checked).getText().toString();
				empty = checked == null;
				break;
			}
			case 4: {
				LinearLayout boxes = (LinearLayout) input;
				List<String> labels = new ArrayList<String>();
				for (int j = 0; j < boxes.getChildCount(); j++) {
					CheckBox box = (CheckBox) boxes.getChildAt(j);
					if (box.isChecked()) {
						labels.add(box.getText().toString());
					}
				}
				// A multi-choice field yields a list of checked labels in display order, not a
				// single string.
				value = labels;
				empty = labels.isEmpty();
				break;
			}
			case 5:
				// The field's own file list object is handed over, so later uploads to that field
				// also show up in this value.
				value = files.get(i);
				empty = files.get(i).isEmpty();
				break;
			default: {
				// Trimmed, so a field containing only spaces counts as empty.
				String text = ((EditText) input).getText().toString().trim();
				value = text;
				empty = text.length() == 0;
				break;
			}
			}
			// The first empty required field stops collection. The toast names that field, and the
			// items collected so far are discarded.
			if (empty && item.getAllowNull() == 0) {
				ToastUtils.showToast("请填写" + item.getDisplayName());
				return null;
			}
			BaomingBean.ValueListItem valueItem = bean.new ValueListItem();
			// The type travels as a decimal string, for example "3" for a single-choice field.
			valueItem.setType(item.getCustomType() + "");
			valueItem.setCustomUUID(item.getCustomUUID());
			valueItem.setValue(value);
			valueList.add(valueItem);
		}
		return valueList;
	}
}
