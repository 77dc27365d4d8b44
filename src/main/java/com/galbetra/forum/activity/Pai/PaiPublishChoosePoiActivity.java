/*
 * Lets the user pick a place for a post from a Baidu map and a list of nearby points of interest.
 * On start it shows a loading view and asks for a location fix. A usable fix is passed through
 * mHandler, which moves a marker onto the map. When the map stops moving, and a zoom button did
 * not cause the move, the map centre is sent to Baidu's reverse geocoding service and the returned
 * points fill the list through the adapter. mHandler is the shared hub for location results and
 * geocoding responses, and it is also handed to the adapter.
 */
package com.galbetra.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.adapter.PaiPublishChoosePoiAdapter;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.entity.BaiduEntity;
import com.galbetra.forum.entity.pai.PaiLocationPoiEntity;
import com.galbetra.forum.util.BaiduLBSUtils;
import com.galbetra.forum.util.BaiduMapUtils;
import com.galbetra.forum.util.StaticUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布排应用 百度定位
 */
public class PaiPublishChoosePoiActivity extends BaseActivity {

    /**
     * Holds the activity itself. It is passed wherever a Context or this activity is needed.
     */
    private PaiPublishChoosePoiActivity mContext=this;

    @Bind(R.id.rl_finish) RelativeLayout rl_finish;
    @Bind(R.id.choosepoi_recyclerView) RecyclerView recyclerView;
    @Bind(R.id.choosepoi_title) TextView choose_title;
    @Bind(R.id.baidu_mapView) MapView mBaiduMapView;
    @Bind(R.id.btn_zoom_in) ImageButton btn_zoom_in;
    @Bind(R.id.btn_zoom_out) ImageButton btn_zoom_out;
    @Bind(R.id.btn_reset_location) ImageButton btn_reset_location;

    private LinearLayoutManager linearLayoutManager;
    private PaiPublishChoosePoiAdapter adapter;
    /**
     * Replaced by the list from each geocoding response before that list is shown.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList=new ArrayList<>();
    /**
     * These are message codes for mHandler's switch. The location code from StaticUtil shares that
     * switch, so the class compiles only if that code differs from these three values.
     */
    private static final int TRYAGAIN=1;
    private static final int BAIDULBS=2;
    private static final int POIS=3;

    private LocationClient locationClient;
    private BaiduMap mBaiduMap;
    /**
     * Stays null until a fix of a usable type produces a message bundle.
     */
    private BDLocation myLocation =null;
    /**
     * Kept so the next fix can remove this marker before a new one is placed.
     */
    private Marker mMarker;
    /**
     * When false, the next finished map movement skips the point request once and sets the flag
     * back to true.
     */
    private boolean requestLocationInfo = true;
    private BaiduLBSUtils baiduLBSUtils;
    /**
     * Coordinates from the last BAIDULBS message, reused by TRYAGAIN.
     */
    private BaiduEntity baiduEntity;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must follow setContentView and come before initViews, which uses the bound
        // fields.
        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);

        // Created before initBaiduLBS, which hands this client to the locate helper.
        locationClient=new LocationClient(mContext);
        baiduLBSUtils=new BaiduLBSUtils();

        initViews();
        initListeners();

        // The loading view stays up until a fix moves the marker or a point list arrives.
        mLoadingView.showLoading(false);
        initBaiduLBS();
    }

    private void initViews(){
        choose_title.setText("所在位置");

        linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter also receives mHandler, so it can post messages back to this screen.
        adapter=new PaiPublishChoosePoiAdapter(poiList,mContext,mHandler,this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initBaiduLBS(){
        mBaiduMap = mBaiduMapView.getMap();
        // Sets a fixed zoom of 15 before any fix arrives.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0F));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(false);  //关闭定位图层,位置用mMarker来显示
        BaiduMapUtils.goneMapViewChild(mBaiduMapView, true,true);   //隐藏mapview的部分子控件

        // Only a non-null location goes on. A failure shows a short toast and leaves the loading
        // view as it is.
        BaiduMapUtils.getInstance().LocateMyPosition(locationClient, new BaiduMapUtils.LocationCallBack() {
            @Override
            public void LocateSuccess(BDLocation location) {
                if (location!=null){
                    locateMyPosition(location);
                }
            }

            @Override
            public void LocateFailed() {
                Toast.makeText(mContext,"定位失败...",Toast.LENGTH_SHORT).show();
            }
        });

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zoom also fires the map-status listener, and clearing the flag keeps it from
                // triggering a point request. Example: tap zoom in and the flag becomes false.
                // When the zoom finishes, the listener resets the flag to true without a request.
                // The next drag requests points again.
                requestLocationInfo=false;
                BaiduMapUtils.zoomInMapView(mBaiduMapView);
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationInfo=false;
                BaiduMapUtils.zoomOutMapView(mBaiduMapView);
            }
        });

        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running client is stopped first, so start is always called on a stopped
                // client.
                if (locationClient!=null){
                    if (locationClient.isStarted()){
                        locationClient.stop();
                    }
                    locationClient.start();
                }
            }
        });

        //地图状态监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The finished map's centre is geocoded, not the device location, so dragging the
                // map lists points around the new centre.
                if (requestLocationInfo) {
                    getPoiData(mapStatus.target.latitude, mapStatus.target.longitude);
                } else {
                    requestLocationInfo = true;
                }
            }
        });
    }

    /**
     * Only network, offline or satellite fixes are used; other location types leave the map untouched, though
     * the old marker is still removed.
     */
    private void locateMyPosition(BDLocation location){
        if (location==null){
            return;
        }
        if (mMarker!=null){
            mMarker.remove();
        }
        if (location!=null&&(location.getLocType()==BDLocation.TypeNetWorkLocation
                ||location.getLocType()==BDLocation.TypeOffLineLocation
                ||location.getLocType()==BDLocation.TypeGpsLocation)){
            Message mLocMsg=mHandler.obtainMessage(StaticUtil.BaiduMap.BAIDU_MAP_LOCATION);
            Log.e("locateMyPosition","longitude===>"+location.getLongitude()+"\nlatitude===>"+location.getLatitude()
                    +"\naddrStr===>"+location.getAddrStr());
            // Algorithm builds the message data from the fix. A null result sends nothing and
            // leaves the client running.
            Bundle bundle = BaiduMapUtils.getInstance().Algorithm(location);
            if (bundle!=null){
                bundle.putParcelable("my_location", location);
                mLocMsg.setData(bundle);
                mHandler.sendMessage(mLocMsg);
                // Stopping after the first usable fix keeps later fixes from moving the marker
                // until the reset button starts the client again.
                if (locationClient!=null&&locationClient.isStarted()){
                    locationClient.stop();
                }
                myLocation =location;
            }
        }
    }

    //按坐标请求百度逆地理编码,获取周边POI
    private void getPoiData(final double latitude, final double lontitude){
        // Joined as latitude then longitude, so 31.2 and 121.5 give "31.2,121.5". In the URL,
        // pois=1 asks the service to include nearby points in its JSON reply.
        String location=latitude+","+lontitude;
        String url= "http://api.map.baidu.com/geocoder/v2/"+"?ak="+getResources().getString(R.string.location_baidu_appkey)+
                "&output="+"json"+"&pois=1&location="+location;

        // Errors are ignored, so a failed request leaves the list and the loading view as they
        // were.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PaiLocationPoiEntity>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(PaiLocationPoiEntity response) {
                // The coordinates travel as strings in the message data, so setPoiData can hand
                // them to the adapter with the points. handleMessage is called directly rather
                // than queued, so the POIS case runs on whichever thread delivers this callback.
                Message msg=mHandler.obtainMessage(POIS,response);
                Bundle bundle=new Bundle();
                bundle.putString("latitude",""+latitude);
                bundle.putString("longitude",""+lontitude);
                msg.setData(bundle);
                mHandler.handleMessage(msg);
            }
        });
    }

    private void setPoiData(final List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, String lati, String lont){
        // Clearing first makes each response replace the previous points instead of adding to
        // them.
        adapter.clear();
        mLoadingView.dismissLoadingView();
        try{
            // A null list throws here and ends in the failed state. An empty list shows the empty
            // state.
            int size=poiList.size();
            if (size==0){
                mLoadingView.showEmpty(false);
            }
            if (size>0){
                // Items are appended at the current count, which is zero right after clear.
                adapter.addItem(poiList,adapter.getItemCount(),lati,lont);
                mLoadingView.dismissLoadingView();
            }
        }catch (Exception e) {
            e.printStackTrace();
            mLoadingView.showFailed(false);
        }
    }

    /**
     * Bound to the main looper, so messages sent to it are handled on the UI thread.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case BAIDULBS:
                    try {
                        baiduEntity=(BaiduEntity)msg.obj;
                        getPoiData(baiduEntity.getLatitude(),baiduEntity.getLongitude());
                        // The stopped client is replaced by a new instance, so the next start uses
                        // a fresh client.
                        locationClient.stop();     //关闭定位
                        locationClient=new LocationClient(mContext);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case TRYAGAIN:
                    try {
                        // Uses the coordinates saved by the last BAIDULBS message. If none has
                        // arrived, baiduEntity is null and the exception is only logged.
                        getPoiData(baiduEntity.getLatitude(),baiduEntity.getLongitude());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case POIS:
                    try {
                        PaiLocationPoiEntity pois=(PaiLocationPoiEntity)msg.obj;
                        // A response without a result throws here. The exception is logged and the
                        // list stays unchanged.
                        poiList=pois.getResult().getPois();
                        setPoiData(poiList,msg.getData().getString("latitude",""),msg.getData().getString("longitude",""));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case StaticUtil.BaiduMap.BAIDU_MAP_LOCATION:
                    try {
                        BDLocation myLocation=msg.getData().getParcelable("my_location");
                        // Bundle.getInt yields 0 when the bundle lacks this key. The value is
                        // passed on to move2MyLocation.
                        int iscal= msg.getData().getInt("iscalculate");
                        if (myLocation!=null){
                            // The returned marker is stored so locateMyPosition can remove it on
                            // the next fix.
                            mMarker= BaiduMapUtils.getInstance().move2MyLocation(myLocation,mBaiduMap,iscal);
                            if (mLoadingView.isShowLoadingView()){
                                mLoadingView.dismissLoadingView();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first, so none are handled after teardown. The map view is
        // destroyed before super.onDestroy runs.
        mHandler.removeCallbacksAndMessages(null);
        if (locationClient!=null&&locationClient.isStarted()){
            locationClient.stop();
        }
        if (mBaiduMapView!=null){
            mBaiduMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as the finish button.
        finish();
    }
}
