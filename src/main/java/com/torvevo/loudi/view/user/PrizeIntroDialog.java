/*
 * A dialog that loads and shows the prize rules text. onCreate builds the view and starts
 * getPrizeIntroTask, which fetches the text off the main thread and parses it into content. It
 * then fills the title and an HTML-rendered body, or shows a fallback line when parsing gave
 * nothing. Clicks on the delete button go to the listener passed to the constructor, so the caller
 * decides when to dismiss.
 */
package com.torvevo.loudi.view.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.MyAsyncTask;

public class PrizeIntroDialog extends Dialog implements View.OnClickListener {
	private ImageButton delete;
	private TextView introText;
	private Content content;
	private PrizeIntroDialogListener listener;
	private TextView title;
	private RelativeLayout progress;


	public interface PrizeIntroDialogListener {
		void onClick(View v);
	}

	public PrizeIntroDialog(Context context, int theme, PrizeIntroDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prize_introtext);
		initView();
		loadData();
	}

	private void initView() {
		delete = (ImageButton) findViewById(R.id.prize_delete);
		introText = (TextView) findViewById(R.id.introtext);
		title = (TextView) findViewById(R.id.title);
		delete.setOnClickListener(this);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		
	}

	private void loadData() {
		new getPrizeIntroTask().execute();
	}

	@Override
	public void onClick(View v) {
		// Each click registered here, only delete's, is forwarded unchanged; listener must not be
		// null.
		listener.onClick(v);
	}

	class getPrizeIntroTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				String jsonString = CisApi.getprizeIntrotext(rein);
				content = JsonParser.parserPrizeIntrotext(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The spinner is hidden on both outcomes; on failure the title keeps its layout text.
			progress.setVisibility(View.GONE);
			if (content != null) {
				title.setText(content.getTitle());
				// The full text is parsed as HTML, so tags in the server text become styled spans
				// rather than literal characters.
				introText.setText(Html.fromHtml(content.getFullText()));
			}else{
				introText.setText("暂无规则介绍");
			}
		}

	}
}
