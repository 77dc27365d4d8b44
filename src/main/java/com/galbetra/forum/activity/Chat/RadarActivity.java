/*
 * Shows a radar screen of up to five nearby users, based on the device's current location. init
 * binds the views, creates the API, location and dialog helpers, and then starts
 * getLocationAndData, or the permission result callback starts the same location request. A
 * location fix leads to getData, whose successful response stores the list in datas and posts a
 * delayed message. The handler turns that message into addRadarDatas, which fills vecKeywords. The
 * ripple view reports a clicked position that is an index into vecKeywords. onDestroy cancels
 * requests sent under tag and drops pending radar messages.
 */
package com.galbetra.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaiduEntity;
import com.galbetra.forum.entity.chat.NearbyEntity;
import com.galbetra.forum.entity.chat.NearbyEntity.DataEntity;
import com.galbetra.forum.entity.chat.RadarEntity;
import com.galbetra.forum.radar.RandomLinearlayout;
import com.galbetra.forum.util.BaiduLBSUtils;
import com.galbetra.forum.util.PermissionUtil;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.galbetra.forum.wedgit.dialog.RemoveLBSDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RadarActivity extends BaseActivity implements RandomLinearlayout.OnRippleViewClickListener{

    /**
     * Request tag that getData attaches to its call, so that onDestroy can cancel every request
     * sent with it.
     */
    private static final String tag = RadarActivity.class.getSimpleName();

    @Bind(R.id.random_textview)
    RandomLinearlayout random_textview;
    @Bind(R.id.nearby_more_btn)
    ImageView moreBtn;
    @Bind(R.id.nearby_exit_btn)
    ImageView exitBtn;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdv_bg;
    @Bind(R.id.sdv_head)
    SimpleDraweeView sdv_head;
    @Bind(R.id.imv_del_lbs)
    ImageView imv_del_lbs;

    private LocationClient locationClient;
    /**
     * Radar entries in display order; the position that onRippleViewClicked receives is an index
     * into this vector.
     */
    private Vector<RadarEntity> vecKeywords = new Vector<>();
    private ChatApi<NearbyEntity> api;
    /**
     * Starts as an empty list and is replaced by the last non-empty list that getData received.
     */
    private List<DataEntity> datas;
    private BaiduLBSUtils baiduLBSUtils;
    private RemoveLBSDialog removeLBSDialog;
    public static final int RESET_LOACTIONCLIENT = 1205;

    /**
     * Every message ends in addRadarDatas with the current datas field; RESET_LOACTIONCLIENT first
     * replaces the location client with a new one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_LOACTIONCLIENT:
                    // The old client is stopped before it is replaced, so the next request starts
                    // from a fresh client.
                    locationClient.stop();
                    locationClient = new LocationClient(RadarActivity.this);
                    // 不 break，继续刷新雷达数据
                case 1:
                    addRadarDatas(datas);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because bind looks up the
        // annotated views in that layout.
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        setSlidrCanBack();

        random_textview.setOnRippleViewClickListener(this);

        Uri uri = Uri.parse("res://" + getPackageName() + "/2130903105");
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(sdv_bg.getController())
                .setImageRequest(request)
                .build();
        sdv_bg.setController(controller);

        // These helpers must exist before getLocationAndData runs, because its callbacks use api,
        // locationClient and baiduLBSUtils.
        api = new ChatApi<NearbyEntity>();
        datas = new ArrayList<DataEntity>();
        locationClient = new LocationClient(this);
        baiduLBSUtils = new BaiduLBSUtils();
        removeLBSDialog = new RemoveLBSDialog(mContext);

        // Concatenating with "" turns the URL into a string, and a null face URL becomes the text
        // "null".
        sdv_head.setImageURI(Uri.parse(MyApplication.getInstance().getUserDataEntity().getFaceurl()+""));

        initListener();
        getLocationAndData();
    }

    private void initListener() {
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RadarActivity.this, NearbyActivity.class));
            }
        });
        imv_del_lbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除上传的地理位置信息
                deleteLBSInfo();
            }
        });
    }

    /**
     * Asks the server to delete the uploaded location. On ret 0 it shows a dialog whose confirm
     * button closes the dialog and leaves the screen; any other ret shows a failure toast.
     */
    private void deleteLBSInfo(){
        api.deleteLBSInfo(new QfResultCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(NearbyEntity response) {
                super.onResponse(response);

                if(response.getRet() == 0){
                    // The listener is set just before each show, so confirming always dismisses
                    // the dialog and then finishes the activity.
                    removeLBSDialog.getBtnSure().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeLBSDialog.dismiss();
                            onBackPressed();
                        }
                    });
                    removeLBSDialog.show();

                } else {
                    Toast.makeText(RadarActivity.this, "清除地理位置失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs only when the GPS permission check passes; otherwise nothing starts here, and location
     * is requested from onRequestPermissionsResult once REQUEST_CODE_GPS is granted.
     */
    private void getLocationAndData(){
        if(PermissionUtil.checkGpsPermission(this))
            baiduLBSUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // Double.MIN_VALUE acts as the "no fix" marker. The null test comes before
                    // doubleValue(), so a null longitude is treated as no fix.
                    if (baiduEntity.getLongitude() != null
                            && baiduEntity.getLongitude().doubleValue() != Double.MIN_VALUE // 正常情况下不相等
                            ) {
                        // With a valid fix, the coordinates are sent as strings and the location
                        // client is reset through the handler.
                        getData(baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    } else {
                        // Without a fix, the GPS dialog appears only when the GPS provider is off
                        // and the active network is not Wi-Fi. In every other case the
                        // app-permission dialog appears.
                        if (!isGpsEnable() && !isWifi(RadarActivity.this)) {
                            showGPSWIFIDialog();
                        } else {
                            showPriorityDialog();
                        }
                    }
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_CODE_GPS) {
            // Only the first grant result is checked; an empty result array counts as a refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意授权
                // Repeats the callback of getLocationAndData, so a fix or a missing fix is handled
                // the same way on both paths.
                baiduLBSUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getLongitude() != null
                                && baiduEntity.getLongitude().doubleValue() != Double.MIN_VALUE // 正常情况下不相等
                                ) {
                            getData(baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        } else {
                            if (!isGpsEnable() && !isWifi(RadarActivity.this)) {
                                showGPSWIFIDialog();
                            } else {
                                showPriorityDialog();
                            }
                        }
                    }
                });



            } else {
                //用户拒绝授权
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses a fresh dialog from getDialog, whose OK button opens the system settings screen.
     */
    private void showGPSWIFIDialog() {
        getDialog().showInfo("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * A new dialog is built on each call. OK opens the app-details settings page for the package
     * name read from config, with FLAG_ACTIVITY_NEW_TASK, and Cancel only dismisses.
     */
    private void showPriorityDialog() {
        final Custom2btnDialog priorityDialog = new Custom2btnDialog(mContext);
        priorityDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                priorityDialog.dismiss();
                Intent i = new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:"
                        + Utils.getStringFromConfig(R.string.package_name)));

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        priorityDialog.getCancelButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        priorityDialog.dismiss();
                    }
                });
        priorityDialog.showInfo("请检查是否打开定位权限", "去设置", "取消");
    }

    /**
     * Requests the nearby list for the given coordinates under tag. Results reach the UI only
     * through the handler message, never by drawing here directly.
     */
    private void getData(String longtidute, String latitude){
        api.getNearByList(longtidute, latitude, 0, 0, 0, 1, tag, new QfResultCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Any network error gives only a toast; datas and the radar stay as they were.
                Toast.makeText(RadarActivity.this,"网络开小差了……",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final NearbyEntity response) {
                super.onResponse(response);
                Log.e("data","data:"+response.getData());
                if (response.getRet() == 0) {
                    // A null or empty list changes nothing, so the previous radar entries remain.
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        datas = response.getData();
                        // The 500 ms delay gives the handler's what=1 path the new list; onDestroy
                        // removes this message if the screen closes first.
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                } else {
                    // A non-zero ret shows the server's text; concatenating with "" makes a null
                    // text appear as "null".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                Toast.makeText(mContext, response.getText()+"", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * Copies at most five entries into vecKeywords. For example, 8 results add items 0 to 4, while
     * 3 results add all three. Each entry takes the user's name, icon, gender, id and level. Any
     * exception, such as a null list, is caught and printed, so the radar is simply not updated.
     */
    private void addRadarDatas(List<DataEntity> datas) {
        try {
            RadarEntity radarEntity;
            int size = datas.size();
            if (size <= 5) {
                for (int i = 0; i < size; i++) {
                    radarEntity = new RadarEntity();
                    radarEntity.setName(datas.get(i).getUser_name());
                    radarEntity.setImg_url(datas.get(i).getUser_icon());
                    radarEntity.setType_sex(datas.get(i).getUser_gender());
                    radarEntity.setUid(datas.get(i).getUser_id());
                    radarEntity.setLv(datas.get(i).getLv());
                    vecKeywords.add(radarEntity);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    radarEntity = new RadarEntity();
                    radarEntity.setName(datas.get(i).getUser_name());
                    radarEntity.setImg_url(datas.get(i).getUser_icon());
                    radarEntity.setType_sex(datas.get(i).getUser_gender());
                    radarEntity.setUid(datas.get(i).getUser_id());
                    radarEntity.setLv(datas.get(i).getLv());
                    vecKeywords.add(radarEntity);
                }
            }
            // 将list显示到view上
            random_textview.addKeyWordList(vecKeywords);
            random_textview.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRippleViewClicked(View view, int position) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        intent.putExtra("uid", vecKeywords.get(position).getUid() + "");
        startActivity(intent);
    }

    /**
     * Builds a new dialog with DialogTheme on each call. Cancel only dismisses, and OK starts the
     * system settings screen before dismissing.
     */
    private Custom2btnDialog getDialog() {
        final Custom2btnDialog dialog = new Custom2btnDialog(this,
                R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops getData's callbacks from arriving after the activity is gone.
        OkHttpClientManager.cancelTag(tag);
        // Removes pending what=1 messages, so addRadarDatas does not run on a destroyed screen.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi; with no active
     * network it returns false.
     */
    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private boolean isGpsEnable() {
        // Checks only the GPS provider, so network-based location does not count as enabled.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }
}
