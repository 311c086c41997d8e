/*
 * Shows a bus route's title and detail text, read from the "title" and "detail" extras of the
 * launching intent, with a back button that closes the screen.
 */
package com.torvevo.loudi.view.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;

public class BusinessBusRouteDetailActivity extends BasePopActivity {

	private ImageButton backBtn;
	private TextView titleText, detailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any setup failure is printed and swallowed, for example a NullPointerException when the
		// intent carries no extras, which leaves the screen partly filled.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_business_bus_route_detail);
			backBtn = (ImageButton) findViewById(R.id.business_bus_route_detail_back_button);
			titleText = (TextView) findViewById(R.id.business_bus_route_detail_title);
			detailText = (TextView) findViewById(R.id.business_bus_route_detail_detail);
			Bundle bundle = this.getIntent().getExtras();
			titleText.setText(bundle.getString("title"));
			detailText.setText(bundle.getString("detail"));
			backBtn.setOnClickListener(new OnClickListener());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This inner class takes the name of the interface it implements, so the interface has to be
	 * written fully qualified here.
	 */
	class OnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}

	}
}
