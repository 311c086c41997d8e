/*
 * Shows a Baidu map with the traffic layer on, centred on the device's position. onCreate builds
 * the views and the map, then asks the application for a location fix. The first non-null fix is
 * stored as LocationData and a GeoPoint, the location client is stopped, and the position overlay
 * is drawn. The back-to-position button repeats that drawing step, which does nothing until a fix
 * has arrived. Tapping the position overlay opens a popup with the fix's address, and lifecycle
 * calls are passed on to the map view.
 */
package com.torvevo.loudi.view.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.loudi.R;
import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.view.business.widget.CustomMapView;

import java.util.ArrayList;

public class TrafficActivity extends BaseActivity implements View.OnClickListener{
	private MapController mMapController = null;
	private CustomMapView mMapView = null;
	public LocationData locData  = null;
	public LocationOverlay locationOverlay = null;
	public ArrayList<OverlayItem> Items;
	/**
	 * It is static, so the last fix outlives this activity. It holds integer microdegrees.
	 */
	public static GeoPoint mGeoPoint;
	private TrafficActivity mContext;
	private ImageButton btn_back;
	private TextView title;
	private ImageButton huifu;
	private RelativeLayout progress;
	private View popUpView;
	private String address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		case R.id.car_huifu:
			showMyLocation();
			break;
		default:
			break;
		}
	}
	private void initView(){
		// The back case in onClick finishes the activity through this reference.
		mContext = this;
		btn_back =(ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
	 	progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// The popup is inflated once and reused by every tap on the location overlay.
		popUpView = getLayoutInflater().inflate(R.layout.stopcar_window, null);
		mMapView=(CustomMapView) findViewById(R.id.activity_stopcar_bmapView);
		huifu =(ImageButton)findViewById(R.id.car_huifu);
		huifu.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("路况");
		// The map is set up before the location request, so mMapController already exists when the
		// callback reaches showMyLocation.
		initMapView();
		getLocation();
	}
	private void getLocation(){
		MyApplication.getInstance().requestLocation(new BDLocationListener() {
			
			@Override
			public void onReceivePoi(BDLocation arg0) {				
			}			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored, and the shown code does not stop the client in that case.
				if(location != null){
					address=location.getAddrStr();
					initLocation(location);
					// Stopping after the first fix means the map does not follow later movement.
					MyApplication.getInstance().stopLocationClient();
					showMyLocation();
				}
				
			}
		});	
	}
	
	  private void initLocation(BDLocation location){
	        locData  = new LocationData();
	        locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude() ;  
	   	    locData.accuracy = location.getRadius();
	   	    locData.direction = location.getDerect();
   		 	// GeoPoint takes integer microdegrees, so a latitude of 28.1 becomes 28100000; the
   		 	// cast truncates toward zero.
   		 	mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),(int) (locData.longitude * 1e6));
	    }
	  
	  public void initMapView() {
			
			if(mMapView != null){
				if(mMapView.getOverlays()!=null)
					mMapView.getOverlays().clear();
			    mMapView.setBuiltInZoomControls(false);//隐藏缩放控件
			    mMapView.setDoubleClickZooming(true);//双击放大功能
				mMapController = mMapView.getController();
				mMapController.setZoom(14);//设置地图zoom级别
				mMapController.enableClick(true);
			}
			
		}
	  
	 /*
	  * 定位我的位置显示
	  * */
	  public void showMyLocation() {
		  // Both the button and the location callback stop here until a fix has been stored.
		  if(locData == null || mGeoPoint == null)
			  return;
		  // The loading layout is hidden only once a position is available.
		  progress.setVisibility(View.GONE);
			locationOverlay = new LocationOverlay(mMapView);
			locationOverlay.enableCompass();
			locationOverlay.setData(locData);
			locationOverlay.disableCompass();
			mMapView.getOverlays().add(locationOverlay);
			// Centring and the traffic layer are applied, then refresh redraws the map with the
			// new overlay.
			mMapController.setCenter(mGeoPoint);
			mMapView.setTraffic(true);
			mMapView.refresh();
			
		}
	  
	public class LocationOverlay extends MyLocationOverlay{

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}
		 
		@Override
		protected boolean dispatchTap() {		

			// Removing the popup before adding it again keeps repeated taps from attaching it
			// twice.
			if(popUpView != null){
				mMapView.removeView(popUpView);
			}
			
			TextView txt_title = (TextView)popUpView.findViewById(R.id.stopcar_window_my_location);
			RelativeLayout layout = (RelativeLayout) popUpView.findViewById(R.id.stopcar_window_park_location);
			// The popup has a parking section and a my-location line; only the line is shown here.
			layout.setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);
			// An empty address leaves whatever text the line already held.
			if(!TextUtils.isEmpty(address)){
				txt_title.setText(address);
			}
			// The popup is anchored at the stored position, with its bottom centre on the point
			// and an offset of -15 vertically.
			MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, mGeoPoint,
					0, -15, MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popUpView, lp);	
			mMapView.getController().setCenter(mGeoPoint);			
			mMapView.setPop(popUpView);
			mMapView.refresh();	
			// Returning true marks the tap as handled.
			return true;
		}

	}

	@Override
	public void onDestroy
()
	{
		// The map view is destroyed before the activity's own teardown runs.
		if(mMapView != null)
			mMapView.destroy();
		super.onDestroy
();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mMapView!= null)
			mMapView.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mMapView != null)
			mMapView.onPause();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState
(outState);
		if(mMapView != null)
			mMapView.onSaveInstanceState(outState);
	}

	
}
