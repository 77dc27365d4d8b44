/*
 * Shows a Baidu map on which the user picks a place to send in a chat, or views a place passed in
 * from chat history. A location fix, or the coordinates from the intent, goes through
 * locateMyPosition and is posted to locHander, which places the marker. Each finished map move
 * that did not come from a zoom button asks the Baidu geocoder for the address and nearby points,
 * and mHandler fills the list from the reply. latitude, longitude and address are shared by all
 * these steps, and sendLocation returns whatever they last held.
 */
package com.galbetra.forum.activity.Chat;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.BaiduMapAdapter;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.entity.pai.PaiLocationPoiEntity;
import com.galbetra.forum.util.BaiduMapUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseActivity {
    @Bind(R.id.btn_location_send)
    Button sendButton;
    @Bind(R.id.imb_back)
    RelativeLayout imb_back;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.baidu_mapView)
    MapView mBaiduMapView;
    @Bind(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;
    @Bind(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;
    @Bind(R.id.btn_reset_location)
    ImageButton btn_reset_location;
    @Bind(R.id.recyclerView)
    RecyclerView locationRecyclerView;
    @Bind(R.id.rl_mylocation)
    RelativeLayout rl_mylocation;
    @Bind(R.id.tv_mylocation_name)
    TextView tv_mylocation_name;
    @Bind(R.id.image_selected)
    ImageView image_selected;
    @Bind(R.id.ll_location_detail)
    LinearLayout ll_location_detail;

    /**
     * Points of interest from the last geocoder reply, in the same order as the adapter's rows, so
     * a click at position p reads entry p.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> requestLocationList = new ArrayList<>();
    private LinearLayoutManager linearlayoutManager;
    private BaiduMapAdapter baiduMapAdapter;
    /**
     * Last accepted fix. In history mode it is built once from the intent extras, and onPause sets
     * it back to null.
     */
    private BDLocation myLocation = null;

    private ProgressDialog loadingBaiduMapDialog;
    /**
     * True when the caller sets open_from_chat_histore. The screen then only shows the given
     * place: the send and reset buttons are hidden and no LocationClient is created.
     */
    private boolean openFromChatHistore = false;
    /**
     * Cleared by the zoom buttons, so the next onMapStatusChangeFinish skips the geocoder request
     * and sets this flag back to true. A zoom therefore keeps the current list.
     */
    private boolean requestLocationInfo = true;
    /**
     * The place that sendLocation returns. Each fix, map move, geocoder reply or list click
     * overwrites these values, whichever comes last.
     */
    private double latitude, longitude;
    private String address;

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private Marker mMarker;
    private LayoutTransition mTransition;


    private BDLocation selectedLocation;

    private BaiduSDKReceiver mBaiduReceiver;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baidumap);

        ButterKnife.bind(this);

        // A missing extra defaults to false, so a plain start opens the picker mode.
        openFromChatHistore = getIntent().getBooleanExtra("open_from_chat_histore", false);

        //清空百度地图定位信息
        BaiduMapUtils.getInstance().clearLocationList();

        initView();

        initMapView();

        // initListener has to run after initMapView, because it registers listeners on mBaiduMap
        // and baiduMapAdapter, which are created there.
        initListener();
    }

    private void initMapView() {

        if (openFromChatHistore) {
            sendButton.setVisibility(View.GONE);
            btn_reset_location.setVisibility(View.GONE);

            // Missing extras default to 0, which puts the place at latitude 0, longitude 0 with a
            // null address.
            longitude = this.getIntent().getDoubleExtra("longitude", 0);
            latitude = this.getIntent().getDoubleExtra("latitude", 0);
            address = this.getIntent().getStringExtra("address");
        }

        baiduMapAdapter = new BaiduMapAdapter(mContext);
        linearlayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        locationRecyclerView.setAdapter(baiduMapAdapter);
        locationRecyclerView.setLayoutManager(linearlayoutManager);
        locationRecyclerView.setItemAnimator(new DefaultItemAnimator());


        loadingBaiduMapDialog = new ProgressDialog(this);
        loadingBaiduMapDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBaiduMapDialog.setMessage(getString(R.string.loading_baidu_map));

        mBaiduMap = mBaiduMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(false);//不加载覆盖物当前与我的位置

        //隐藏百度地图的缩放按钮
        BaiduMapUtils.goneMapViewChild(mBaiduMapView, true, true);

        // The dialog is dismissed in locHander's finally block, by locateMyPosition when the
        // location type is rejected or Algorithm returns null, or when locating fails or returns
        // a null bdLocation.
        loadingBaiduMapDialog.show();

        // In picker mode, a LocationClient is started through BaiduMapUtils and its callback feeds
        // locateMyPosition. In history mode, a BDLocation is built from the extras and handed over
        // at once.
        if (!openFromChatHistore) {
            //定位
            mLocClient = new LocationClient(this);
            BaiduMapUtils.getInstance().LocateMyPosition(mLocClient, new BaiduMapUtils.LocationCallBack() {
                @Override
                public void LocateSuccess(BDLocation bdLocation) {
                    // A null fix is handled like a failure: a toast is shown and the dialog is
                    // closed.
                    if (bdLocation == null) {
                        Toast.makeText(mContext, "定位失败...", Toast.LENGTH_SHORT).show();
                        if (loadingBaiduMapDialog != null && loadingBaiduMapDialog.isShowing()) loadingBaiduMapDialog.dismiss();
                    } else {
                        locateMyPosition(bdLocation);
                    }
                }

                @Override
                public void LocateFailed() {
                    Toast.makeText(mContext, "定位失败...", Toast.LENGTH_SHORT).show();
                    if (loadingBaiduMapDialog != null && loadingBaiduMapDialog.isShowing()) loadingBaiduMapDialog.dismiss();
                }
            });
        } else {
            if (myLocation == null) {
                myLocation = new BDLocation();
                // The fix is marked as a network fix so that locateMyPosition accepts it; a fix of
                // any other type would only close the dialog.
                myLocation.setLocType(BDLocation.TypeNetWorkLocation);
                myLocation.setLongitude(longitude);
                myLocation.setLatitude(latitude);
                myLocation.setAddrStr(address);
            }
            locateMyPosition(myLocation);
        }
    }

    private void initView() {

        tool_bar.setContentInsetsAbsolute(0, 0);

        mTransition = new LayoutTransition();
        // CHANGING, CHANGE_APPEARING and CHANGE_DISAPPEARING keep their default animators. Only
        // APPEARING and DISAPPEARING get the scaleY animators below.
        mTransition.setAnimator(LayoutTransition.CHANGING, mTransition.getAnimator(LayoutTransition.CHANGING));
        mTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, mTransition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        mTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, mTransition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        mTransition.setAnimator(LayoutTransition.DISAPPEARING,
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f));
        mTransition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f));
        ll_location_detail.setLayoutTransition(mTransition);

        // The filter holds the two action strings that BaiduSDKReceiver compares. The receiver is
        // unregistered in onDestroy, so registration and unregistration come in pairs.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        this.registerReceiver(mBaiduReceiver, iFilter);
    }

    private void initListener() {
        imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zoom also ends in onMapStatusChangeFinish. Clearing the flag makes that
                // callback skip one geocoder request.
                requestLocationInfo = false;
                BaiduMapUtils.zoomInMapView(mBaiduMapView);
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationInfo = false;
                BaiduMapUtils.zoomOutMapView(mBaiduMapView);
            }
        });

        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the client if it is running and starts it again to get a fresh fix. In
                // history mode mLocClient is null, so the click does nothing.
                if (mLocClient != null) {
                    if (mLocClient.isStarted()) {
                        mLocClient.stop();
                    }
                    mLocClient.start();
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                final LatLng latInfo = mapStatus.target;

                LogUtils.e("onMapStatusChangeFinish", "latitude===>" + latInfo.latitude + "\nlongitude==>" + latInfo.longitude);

                // Example: a pan ending at 39.9, 116.4 stores those values and starts a geocoder
                // request. After a zoom the flag is false, so the callback only sets it back to
                // true.
                if (requestLocationInfo && latInfo != null) {
                    latitude = latInfo.latitude;
                    longitude = latInfo.longitude;
                    requestLocationData(latInfo.latitude, latInfo.longitude);
                } else {
                    requestLocationInfo = true;
                }
            }
        });

        baiduMapAdapter.addOnLocationClick(new BaiduMapAdapter.OnLocationClick() {
            @Override
            public void OnClick(int position) {

                LogUtils.e("onLocationClick", "position===>" + position);

                // Ignores a position outside the held points, for example position 5 when only 3
                // points are held, or any click while the list is empty.
                if (requestLocationList.size() != 0 && position < requestLocationList.size()) {

                    // The point's y is stored as latitude and its x as longitude.
                    latitude = requestLocationList.get(position).getPoint().getY();
                    longitude = requestLocationList.get(position).getPoint().getX();
                    address = requestLocationList.get(position).getAddr();
                    // Hides the my-location row and the selection image, so the clicked entry
                    // becomes the current choice.
                    if (rl_mylocation.getVisibility() == View.VISIBLE) {
                        rl_mylocation.setVisibility(View.GONE);
                        image_selected.setVisibility(View.INVISIBLE);
                    }

                    //定位到具体位置
                    locateByLatLng();
                }
            }
        });
    }


    private void locateByLatLng() {
        // Created once, then updated in place on each list click.
        if (selectedLocation == null) {
            selectedLocation = new BDLocation();
        }
        selectedLocation.setLocType(BDLocation.TypeNetWorkLocation);
        selectedLocation.setLatitude(latitude);
        selectedLocation.setLongitude(longitude);
        selectedLocation.setAddrStr(address);

    }

    /**
     * Receives the Bundle from BaiduMapUtils.Algorithm, with the fix added under my_location. It
     * moves the marker and stores the fix as the current place.
     */
    private Handler locHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                BDLocation location = (BDLocation) msg.getData().getParcelable("my_location");

                // iscalculate from Algorithm's Bundle is passed on unchanged to move2MyLocation;
                // if the key is absent, getInt yields 0.
                final int iscal = msg.getData().getInt("iscalculate");

                if (location != null) {
                    // The marker is kept so that locateMyPosition can remove it before the next
                    // one is placed.
                    mMarker = BaiduMapUtils.getInstance().move2MyLocation(location, mBaiduMap, iscal);
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    address = location.getAddrStr();

                    // In history mode, the address and nearby points for the given place are
                    // fetched right away.
                    if (openFromChatHistore) {
                        requestLocationData(location.getLatitude(), location.getLongitude());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // This runs on success, on an exception and on a null location alike, so the
                // dialog closes for every message handled.
                if (loadingBaiduMapDialog != null && loadingBaiduMapDialog.isShowing()) {
                    loadingBaiduMapDialog.dismiss();
                }
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    //我的位置，提示名定位到具体位置
    private void locateMyPosition(BDLocation myLocationInfo) {
        // A null argument does nothing at all, and the dialog stays open.
        if (myLocationInfo != null) {
            // The old marker is removed here, before locHander places the new one.
            if (mMarker != null) {
                mMarker.remove();
            }

            // Only network, offline or GPS fixes are used, and any other type just closes the dialog.
            // The inner null check repeats the outer one.
            if (myLocationInfo != null && (myLocationInfo.getLocType() == BDLocation.TypeNetWorkLocation || myLocationInfo.getLocType() == BDLocation.TypeOffLineLocation || myLocationInfo.getLocType() == BDLocation.TypeGpsLocation)) {

                final Message locMsg = locHander.obtainMessage();

                Log.e("locateMyPosition", "longitude===>" + myLocationInfo.getLongitude() + "\nlatitude===>" + myLocationInfo.getLatitude() + "\naddrStr===>" + myLocationInfo.getAddrStr());

                // locHander reads iscalculate from this Bundle. A null result closes the dialog
                // and leaves the map unchanged.
                Bundle locData = BaiduMapUtils.getInstance().Algorithm(myLocationInfo);
                if (locData != null) {
                    locData.putParcelable("my_location", myLocationInfo);
                    locMsg.setData(locData);
                    // The map update is posted instead of done here, so it runs on the handler's
                    // thread after this method returns.
                    locHander.sendMessage(locMsg);

                    // Stopping the client after the first accepted fix means no more fixes arrive
                    // until the reset button or onResume starts it again.
                    if (mLocClient != null && mLocClient.isStarted()) {
                        mLocClient.stop();
                    }

                    myLocation = myLocationInfo;
                } else if (loadingBaiduMapDialog != null && loadingBaiduMapDialog.isShowing()) {
                    loadingBaiduMapDialog.dismiss();
                }
            } else {
                if (loadingBaiduMapDialog != null && loadingBaiduMapDialog.isShowing()) {
                    loadingBaiduMapDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shows a placeholder title and the selection image, and hides the list until a reply arrives.
     * Then it asks the Baidu geocoder for the address and nearby points of the given coordinates.
     */
    private void requestLocationData(double requestLatitude, double requestLongtitude) {

        //请求周边地理位置
        tv_mylocation_name.setText("[位置]");
        image_selected.setVisibility(View.VISIBLE);
        locationRecyclerView.setVisibility(View.GONE);
        if (rl_mylocation.getVisibility() != View.VISIBLE) {
            rl_mylocation.setVisibility(View.VISIBLE);
        }

        // The location parameter puts latitude first, for example 39.9,116.4. pois=1 in the query
        // asks for nearby points along with the address.
        String location = requestLatitude + "," + requestLongtitude;
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=" + location;

        LogUtils.e("requestLocationData", "latitude===>" + requestLatitude + "\nlongitude===>" + requestLongtitude + "\nurl===>" + url);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PaiLocationPoiEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                // On error the list stays hidden and the placeholder title remains.
                Toast.makeText(mContext, "获取定位信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PaiLocationPoiEntity response) {
                // The reply goes through mHandler, which does every view update for it.
                Message msg = mHandler.obtainMessage(StaticUtil.BaiduMap.REQUEST_LOCATION_INFO, response);
                mHandler.sendMessage(msg);
            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case StaticUtil.BaiduMap.REQUEST_LOCATION_INFO:
                    // The adapter is cleared and the list shown for every reply, so a null reply
                    // or one without a result leaves the list empty.
                    baiduMapAdapter.clearLocationData();
                    locationRecyclerView.setVisibility(View.VISIBLE);
                    PaiLocationPoiEntity location = (PaiLocationPoiEntity) msg.obj;
                    if (location != null && location.getResult() != null) {
                        tv_mylocation_name.setText(location.getResult().getFormatted_address());
                        image_selected.setVisibility(View.VISIBLE);
                        // The geocoder's own point and formatted address replace the map-centre
                        // values stored before the request.
                        latitude = location.getResult().getLocation().getLat();
                        longitude = location.getResult().getLocation().getLng();
                        address = location.getResult().getFormatted_address();
                        if (location.getResult().getPois() != null && location.getResult().getPois().size() != 0) {
                            baiduMapAdapter.addAllList(location.getResult().getPois());
                            if (baiduMapAdapter.getItemCount() != 0) {
                                locationRecyclerView.smoothScrollToPosition(0);
                            }
                            // Refilled in the adapter's order, so row positions match entries for
                            // the click handler.
                            requestLocationList.clear();
                            requestLocationList.addAll(location.getResult().getPois());
                        }
                    } else {
                        LogUtils.e("handler", "PaiLocationPoiEntity is null");
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Puts the current latitude, longitude and address into the launching intent and returns it
     * with RESULT_OK. The values are whatever the last fix, map move, reply or click left.
     */
    public void sendLocation() {
        Intent intent = getIntent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        LogUtils.e("sendLocation", "latitude===>" + latitude + "\nlongtitude===>" + longitude + "\naddress===>" + address);
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish to set the exit animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        // Back closes without setResult, so the caller gets no location.
        finish();
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mBaiduMapView.onPause();
        //退出时停止定位，请求定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        myLocation = null;
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mBaiduMapView.onResume();
        //重新定位
        if (mLocClient != null) {
            // Restarts the client stopped in onPause. In history mode mLocClient is null and
            // nothing starts.
            mLocClient.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mBaiduMapView.onDestroy();

        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(mBaiduReceiver);

        //清空百度地图定位信息
        BaiduMapUtils.getInstance().clearLocationList();

        super.onDestroy();
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two action strings added in initView are handled. Any other action shows
            // nothing.
            final String action = intent.getAction();
            String networkErrorMessage = getResources().getString(R.string.Network_error);
            if (action.equals("permission check error")) {
                String checkMessage = getResources().getString(R.string.please_check);
                Toast.makeText(mContext, checkMessage, Toast.LENGTH_SHORT).show();
            } else if (action.equals("network error")) {
                Toast.makeText(mContext, networkErrorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
