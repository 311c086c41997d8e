/*
 * Shows the text decoded from a scan, which arrives in the "result" intent extra, and offers
 * buttons to copy it, open it as a link or close the screen. onCreate sets the layout, then
 * findView binds the widgets, then initView fills in the text and routes all three buttons to
 * onClick. findView must come first because initView uses the fields it sets.
 */
package com.torvevo.loudi.view.capture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.loudi.R;

public class ResultActivity extends Activity implements OnClickListener{
	private TextView resultTextView;
	private Button webSizeButton;
	private Button copy_Button,homeButton;
	private String intent_code_str;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		findView();
		initView();
	}
	/**
	 *VIEW初始化
	 */
	private void findView() {
	  resultTextView = (TextView) findViewById(R.id.code_result_textView);
	  webSizeButton = (Button) findViewById(R.id.zxing_link_button);
	  copy_Button = (Button) findViewById(R.id.zxing_copy_button);
	  homeButton=(Button)findViewById(R.id.btn_home);
	}
	/**
	 * 显示扫描结果并设置按钮监听
	 */
	private void initView() {
		mContext = this;
		intent_code_str = getIntent().getStringExtra("result");
		// An empty string counts as no result: an apology is shown and the copy button is hidden.
		// Any other text is shown with a prefix chosen by its scheme.
		if(!"".equals(intent_code_str)){
			//如果是链接
			if(intent_code_str.toLowerCase().startsWith("http://") ||  intent_code_str.toLowerCase().startsWith("https://")){
				resultTextView.setText("网址："+intent_code_str);
				webSizeButton.setVisibility(View.VISIBLE);
			}else{
				resultTextView.setText("文本:"+intent_code_str.toString());
			}
		}else{
			resultTextView.setText("对不起，二维码没有结果");
			copy_Button.setVisibility(View.GONE);
		}
		
		homeButton.setOnClickListener(this);
		copy_Button.setOnClickListener(this);
		webSizeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
		finish();	
		break;
		case R.id.zxing_copy_button:
			//复制到剪切板
			ClipboardManager manager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			// Uses the older text-only clipboard API, and the toast is shown before the text is
			// written.
			Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
			manager.setText(intent_code_str);
			break;
		case R.id.zxing_link_button:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
	    	// The link is opened through the system VIEW action, using the scanned text as its URI.
	    	Uri content_url = Uri.parse(intent_code_str);
	    	intent.setData(content_url);
	    	startActivity(intent);
			break;
		default:
			break;
		}
		
	}
}
