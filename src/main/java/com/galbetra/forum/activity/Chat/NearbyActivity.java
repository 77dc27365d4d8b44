/*
 * Shows users near the device as a paged list. init binds the views and builds the adapter around
 * the handler. It calls locate() at once only when the GPS permission check passes; otherwise
 * onRequestPermissionsResult calls it after a grant. Once coordinates arrive, getData fetches
 * pages: pull-to-refresh resets page to 1, and scrolling to the end asks for the next page. The
 * fields page, isShowLoadingView, isNotLoading and requestSeq are shared by these paths. They
 * decide whether a response replaces or extends the list and which failure view appears.
 */
package com.galbetra.forum.activity.Chat;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaiduEntity;
import com.galbetra.forum.entity.chat.NearbyEntity;
import com.galbetra.forum.util.BaiduLBSUtils;
import com.galbetra.forum.util.PermissionUtil;
import com.galbetra.forum.util.StaticUtil;
import com.squareup.okhttp.Request;

/**
 * 附近的人：定位后按页请求附近的用户（与雷达同一个接口），下拉刷新、滑到底加载下一页，
 * 点击一项打开该用户的主页（ChatNearbyAdapter）。
 */
public class NearbyActivity extends BaseActivity {

    /**
     * ChatNearbyAdapter 的页脚"重新加载"发来的消息。
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1204;

    /**
     * Tags every list request so onDestroy can cancel the pending ones by this name.
     */
    private static final String TAG = NearbyActivity.class.getSimpleName();

    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChatNearbyAdapter adapter;
    private ChatApi<NearbyEntity> api;
    private LinearLayoutManager layoutManager;
    private LocationClient locationClient;
    private BaiduLBSUtils baiduLBSUtils;
    /**
     * longitude and latitude stay null until the first accepted fix. Refresh and scroll-loading
     * both test longitude for null, so neither sends a request without coordinates.
     */
    private String longitude;
    private String latitude;
    /**
     * The next page to request. It is set to 1 before a fresh load and advanced only after a
     * non-empty page arrives, so a failed or empty page is asked for again on retry.
     */
    private int page = 1;
    /**
     * True while the full-screen loading, empty or failed view covers the list. While it is true,
     * scroll-loading is off and showRequestFailed uses the full-screen view instead of the footer.
     */
    private boolean isShowLoadingView = true;
    /**
     * Goes false in onBefore and back to true when the latest request's response or error arrives.
     * The scroll listener needs it true, so a second page request cannot start while one is
     * running.
     */
    private boolean isNotLoading = true;
    /**
     * Each getData call takes the next number. A callback whose number is no longer the latest
     * returns early, so a slow page-3 load overtaken by a refresh cannot append its rows to the
     * new list.
     */
    private int requestSeq = 0;

    /**
     * Receives FOOTVIEW_GET_DATA_AGAIN from the adapter's footer. It shows the footer spinner and
     * requests the same page again, because a failed request never advanced page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOTVIEW_GET_DATA_AGAIN:
                    adapter.setFootState(ChatNearbyAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData();
                    break;
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        setSlidrCanBack();
        api = new ChatApi<>();
        adapter = new ChatNearbyAdapter(this, handler);
        locationClient = new LocationClient(this);
        baiduLBSUtils = new BaiduLBSUtils();
        initView();
        // The full-screen loading view stays up until the first non-empty page, or until the empty
        // or failed view replaces it.
        mLoadingView.showLoading(true);
        // When this check fails, locating starts only from onRequestPermissionsResult after a
        // grant.
        if (PermissionUtil.checkGpsPermission(this)) {
            locate();
        }
    }

    private void initView() {
        tool_bar.setContentInsetsAbsolute(0, 0);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before getData makes the response clear the adapter, so the
                // refresh replaces the list instead of appending to it.
                page = 1;
                // Without a fix there are no coordinates to send, so the spinner is simply
                // stopped.
                if (longitude == null) {
                    swiperefreshlayout.setRefreshing(false);
                } else {
                    getData();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: if getItemCount is 21 and the item at position 20 is fully visible, 20
                // + 1 equals 21, and the next page is requested once scrolling has stopped.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // A request is also refused while another is running, while the full-screen view
                // is showing, or before the first fix.
                if ((lastVisibleItemPosition + 1) == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE
                        && isNotLoading && !isShowLoadingView && longitude != null) {
                    adapter.setFootState(ChatNearbyAdapter.FOOTVIEW_STATE_SHOW_PRO);
                    getData();
                }
            }
        });
    }

    /**
     * 取得经纬度后请求第一页；定位失败时显示失败页，点击重试。
     */
    private void locate() {
        baiduLBSUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // A fix is accepted only when longitude is non-null and not Double.MIN_VALUE.
                // Latitude is read without a check of its own.
                if (baiduEntity.getLongitude() != null && baiduEntity.getLongitude().doubleValue() != Double.MIN_VALUE) {
                    longitude = baiduEntity.getLongitude().toString();
                    latitude = baiduEntity.getLatitude().toString();
                    // A new fix starts again from page 1, so its first response replaces whatever
                    // list was shown.
                    page = 1;
                    getData();
                } else {
                    Toast.makeText(mContext, "定位失败，请检查是否开启定位", Toast.LENGTH_SHORT).show();
                    mLoadingView.showFailed(true);
                    // Tapping the failed view shows the loading view and runs the whole locate
                    // step again.
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(true);
                            locate();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 124 与 PermissionUtil 申请定位权限时用的请求码相同（同 RadarActivity）
        if (requestCode == PermissionUtil.REQUEST_CODE_GPS) {
            // An empty grantResults array counts as a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locate();
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getData() {
        // The number is taken before the request goes out, so the callbacks below can compare it
        // with any later getData call.
        final int seq = ++requestSeq;
        api.getNearByList(longitude, latitude, 0, 0, 0, page, TAG, new QfResultCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // This runs for every request, stale or not; the newest request's own callback
                // sets it back to true.
                isNotLoading = false;
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (seq != requestSeq)
                    return;
                showRequestFailed();
                swiperefreshlayout.setRefreshing(false);
                isNotLoading = true;
            }

            @Override
            public void onResponse(NearbyEntity response) {
                super.onResponse(response);
                if (seq != requestSeq)
                    return;
                // Only ret 0 counts as success. Any other value shows the server's text and takes
                // the failure path.
                if (response.getRet() == 0) {
                    // A first page clears the old rows before adding new ones. An empty first page
                    // leaves the list cleared as well.
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (response.getData() != null && response.getData().size() > 0) {
                        mLoadingView.dismissLoadingView();
                        isShowLoadingView = false;
                        adapter.addData(response.getData());
                        page++;
                        // Example: if fewer than MAX_SIZE rows arrive, the footer reports that
                        // there is no more data. A full page shows FOOTVEIW_STATE_GET_MORE, and if
                        // the following page is empty, the branch below ends the list.
                        adapter.setFootState(response.getData().size() < StaticUtil.ApplicationAdapter.MAX_SIZE
                                ? ChatNearbyAdapter.FOOTVIEW_STATE_NO_DATA : ChatNearbyAdapter.FOOTVEIW_STATE_GET_MORE);
                    } else if (page == 1) {
                        mLoadingView.showEmpty(R.mipmap.icon_empty, "附近暂时没有人哦", true);
                        isShowLoadingView = true;
                    } else {
                        // An empty later page leaves page unchanged and marks the end of the list
                        // in the footer.
                        adapter.setFootState(ChatNearbyAdapter.FOOTVIEW_STATE_NO_DATA);
                    }
                } else {
                    Toast.makeText(mContext, response.getText() + "", Toast.LENGTH_SHORT).show();
                    showRequestFailed();
                }
                // Every current response, success or not, stops the refresh spinner and lets the
                // next load start.
                swiperefreshlayout.setRefreshing(false);
                isNotLoading = true;
            }
        });
    }

    /**
     * 请求失败：还没有数据时显示失败页（点击重试），否则页脚显示"重新加载"。
     */
    private void showRequestFailed() {
        // The choice depends on whether any page has been shown yet.
        if (isShowLoadingView) {
            mLoadingView.showFailed(true);
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadingView.showLoading(true);
                    // The retry requests the current page, which is still the one that failed.
                    getData();
                }
            });
        } else {
            adapter.setFootState(ChatNearbyAdapter.FOOTVIEW_STATE_RE_GET_DATA);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with TAG, then stops the location client if it is still
        // running.
        OkHttpClientManager.cancelTag(TAG);
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
