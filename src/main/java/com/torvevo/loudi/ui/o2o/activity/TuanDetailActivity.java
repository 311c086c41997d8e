/*
 * Shows one group-buy item. onCreate reads "group_id" from the Intent, defaulting to 0, and init
 * starts a background fetch of that content's detail. When the fetch returns, the loading layout
 * is hidden. The title, image, introduction and HTML full text are then filled in, or a toast
 * appears if nothing was parsed.
 */
package com.torvevo.loudi.ui.o2o.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;

/**
 * 团购详情:按Intent里的"group_id"取内容,显示标题、图片、简介和正文。
 */
public class TuanDetailActivity extends BasePopActivity {
	private int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuan_detail);
		findView();
		// groupId is read before checkNetworkToInit, because the task that init starts uses it.
		groupId = getIntent().getIntExtra("group_id", 0);
		checkNetworkToInit();
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("团购详情");
		new DetailTask().execute();
	}

	class DetailTask extends MyAsyncTask {
		Content content;

		@Override
		protected Object doInBackground() {
			content = JsonParser.parseGetContentDetail(CisApi.getContentDetail(groupId, rein));
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			if (content == null) {
				showToast("团购信息加载失败");
				return;
			}
			setTitleText(content.getTitle());
			imageLoader.displayImage(content.getImg_url(),
					(ImageView) findViewById(R.id.tuan_detail_image), optionsrecommed);
			((TextView) findViewById(R.id.tuan_detail_intro)).setText(content.getIntroduce());
			// The full text is rendered as HTML. When it is empty or null, the text view keeps its
			// layout content.
			if (!TextUtils.isEmpty(content.getFullText())) {
				((TextView) findViewById(R.id.tuan_detail_text)).setText(Html.fromHtml(content.getFullText()));
			}
		}
	}
}
