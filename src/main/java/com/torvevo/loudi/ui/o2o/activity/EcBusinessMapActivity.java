/*
 * Shows one place on a Baidu map, with a popup giving its title and address. init reads the
 * coordinates, title and address from the launching Intent and adds a pin overlay at that point.
 * It then centers the map there at zoom level 16 and shows the popup. Tapping the pin calls the
 * same showPop again. The activity's resume, pause and destroy steps are passed on to the map
 * view.
 */
package com.torvevo.loudi.ui.o2o.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.business.widget.CustomMapView;

/**
 * 地图上标出一个地点(商家或活动),点上方弹出它的名称和地址,点标记可再次弹出。
 * 经纬度、名称、地址从启动的Intent里读。
 */
public class EcBusinessMapActivity extends BasePopActivity {
	/**
	 * Intent extra keys for callers. This class reads only LONGITUDE, LATITUDE, BUSINESS_TITLE and
	 * BUSINESS_ADDRESS.
	 */
	public static final String MAP_TASK = "map_task";
	/** MAP_TASK 的值:标出一个地点 */
	public static final int POSITION = 1;
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String BUSINESS_ADDRESS = "business_address";
	public static final String BUSINESS_ID = "business_id";
	public static final String BUSINESS_TELEPHONE = "business_telephone";
	public static final String BUSINESS_TITLE = "business_title";

	private CustomMapView mapView;
	private View popView;
	private GeoPoint point;
	private String title, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_map);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		mapView = (CustomMapView) findViewById(R.id.business_map_view);
		popView = getLayoutInflater().inflate(R.layout.business_map_pop, null);
	}

	@Override
	protected void init() {
		super.init();
		// A missing coordinate extra falls back to 0.
		double longitude = getIntent().getDoubleExtra(LONGITUDE, 0);
		double latitude = getIntent().getDoubleExtra(LATITUDE, 0);
		title = getIntent().getStringExtra(BUSINESS_TITLE);
		address = getIntent().getStringExtra(BUSINESS_ADDRESS);
		setTitleText(title);
		// GeoPoint takes latitude first, as whole millionths of a degree. For example, 27.7
		// becomes 27700000, and the int cast drops any further fraction.
		point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));

		LocationData data = new LocationData();
		data.latitude = latitude;
		data.longitude = longitude;
		PinOverlay pin = new PinOverlay(mapView);
		pin.setData(data);
		mapView.getOverlays().add(pin);
		mapView.setBuiltInZoomControls(false);
		mapView.getController().setZoom(16);
		mapView.getController().setCenter(point);
		showPop();
	}

	/**
	 * 在标记上方显示名称和地址
	 */
	private void showPop() {
		((TextView) popView.findViewById(R.id.business_map_pop_title)).setText(title);
		((TextView) popView.findViewById(R.id.business_map_pop_address)).setText(address);
		// Removing the popup before it is added again keeps a single copy on the map when showPop
		// runs again after a tap.
		mapView.removeView(popView);
		// setPop hides the popup it held before, so the popup is made visible after it
		mapView.setPop(popView);
		popView.setVisibility(View.VISIBLE);
		// The popup's bottom center is anchored to the point with a y offset of -15, so it sits
		// over the pin rather than on it.
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, point, 0, -15, MapView.LayoutParams.BOTTOM_CENTER));
		// The map is redrawn so the popup change shows at once.
		mapView.refresh();
	}

	class PinOverlay extends MyLocationOverlay {

		PinOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			showPop();
			// Returning true reports the tap as handled by this overlay.
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused, and in onDestroy destroyed, before the activity's own step runs.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}
}
