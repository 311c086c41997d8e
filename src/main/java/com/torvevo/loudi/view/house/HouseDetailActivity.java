/*
 * Shows one House passed in by the caller. It reads the serialized house and a title from the
 * Intent, fills the image, price and introduction, and opens the dialer when the phone number is
 * tapped. findView runs before init because init looks up and fills the views.
 */
package com.torvevo.loudi.view.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.house.bean.House;

/**
 * 房产详情:大图、价格、电话(点击拨号)和介绍。房产从Intent的"house"读,标题从"title"读。
 */
public class HouseDetailActivity extends BasePopActivity {
	private House house;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail);
		findView();
		init();
	}

	@Override
	protected void init() {
		super.init();
		house = (House) getIntent().getSerializableExtra("house");
		// The title is set before the null check, so it still appears when no house was passed and
		// the rest of the page stays empty.
		setTitleText(getIntent().getStringExtra("title"));
		if (house == null) {
			return;
		}
		// An empty or null bigimg falls back to img; with bigimg "" and img "a.jpg", a.jpg is
		// shown.
		String img = TextUtils.isEmpty(house.getBigimg()) ? house.getImg() : house.getBigimg();
		imageLoader.displayImage(img, (ImageView) findViewById(R.id.house_detail_image), options);
		((TextView) findViewById(R.id.house_detail_price)).setText("价格：" + house.getPrice());
		((TextView) findViewById(R.id.house_detail_intro)).setText(house.getIntro());
		TextView telView = (TextView) findViewById(R.id.house_detail_telephone);
		telView.setText(house.getTelephone());
		telView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + house.getTelephone()));
				startActivity(intent);
			}
		});
	}
}
