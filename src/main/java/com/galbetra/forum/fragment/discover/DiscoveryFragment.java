/*
 * Shows a discovery screen with a pull-to-refresh list, a QR-scan button, a user avatar and a
 * toolbar. init shows the loading view, builds the API object and the list, sets the avatar and
 * fires the first request. Every later fetch, whether from a pull, a retry tap or scrollToTop,
 * goes back through getData, whose callback either refills the adapter or shows the failed state
 * with tap-to-retry. The avatar is redrawn in onResume and on logout events, and the scan button
 * and the permission result both open the capture screen with the same extra.
 */
package com.galbetra.forum.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.CaptureActivity;
import com.galbetra.forum.api.DiscoverApi;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.discover.DiscoverDetailEntity;
import com.galbetra.forum.entity.discover.DiscoverItemEntity;
import com.galbetra.forum.entity.discover.DiscoverResponseResultEntity;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.fragment.adapter.DiscoverFragmentAdapter;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.PermissionUtil;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Request;

import java.util.List;

public class DiscoveryFragment extends BaseFragment {
    DiscoverApi<DiscoverResponseResultEntity> api;
    @Bind(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.scan_btn)
    SimpleDraweeView btn_scan;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    DiscoverFragmentAdapter adapter;

    @Override
    protected void init() {
        // Shows the loading state before the first request. A successful onResponse dismisses it,
        // and onError switches it to the failed view.
        mLoadingView.showLoading(false);
        // Offsets the loading view 50 dp from the top, converted to pixels for the current screen
        // density.
        mLoadingView.setPaddingTop(Utils.dp2px(mcontext, 50));
        api = new DiscoverApi<DiscoverResponseResultEntity>();
        initView();
        setIcon();
        getData();
        // SDK registration needs both the app key and the message secret from the config. With no
        // key set, a short toast asks for one instead.
        if (Utils.getStringFromConfig(R.string.didi_app_key).equals("") != true) {
            DIOpenSDK.registerApp(mcontext, Utils.getStringFromConfig(R.string.didi_app_key), Utils.getStringFromConfig(R.string.didi_message_secret));
        } else {
            Toast.makeText(mcontext, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        //此处设置toolbar 左右的间隔 默认原来的间隔太大 和home的小布局菜单 造成视觉上的很大间距
        tool_bar.setContentInsetsAbsolute(0, 0);
        adapter = new DiscoverFragmentAdapter(mcontext);
        recyclerView.setAdapter(adapter);
        // A vertical, non-reversed list. Recycle-on-detach returns the rows to the view pool when
        // the RecyclerView is detached from its window.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,R.color.holo_green_light,R.color.holo_orange_light,R.color.holo_red_light);
        // A pull reloads the whole list through getData, and the spinner is stopped in the success
        // or error path of its callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        if(swipeRefreshLayout != null && adapter != null){
            adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        }

        //  扫描二维码按钮设置点击方法
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner only when the permission helper returns true. A grant later
                // reported to onRequestPermissionsResult under REQUEST_CODE_CAMERA opens it the
                // same way, with the same type 0 extra.
                if(PermissionUtil.checkCameraPermissionFragment(getContext(),DiscoveryFragment.this)){
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Lets the host activity's drag layout work only while the list is not being dragged: a
        // move disables it and lifting the finger re-enables it. Returning false leaves the event
        // to the RecyclerView's own scrolling. The cast requires the fragment to be hosted by
        // MainTabActivity.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        mainTabActivity.setDragLayoutEnable(true);
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mainTabActivity.setDragLayoutEnable(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_HOVER_ENTER:
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        break;
                }
                return false;
            }
        });

        // Tapping the avatar calls showshawdon on the host, which again must be a MainTabActivity.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.showshawdon();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PermissionUtil.REQUEST_CODE_CAMERA){
            // An empty result array counts as a denial and shows the no-permission toast.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }else {
                Toast.makeText(getActivity(),"没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setIcon() {
        if (MyApplication.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtils.e("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.e("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    // Prefixing with an empty string turns a null face URL into the text null
                    // instead of passing null to Uri.parse. Any exception here is printed and
                    // leaves the icon unchanged.
                    Uri uri = Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl());
                    sdv_icon.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (sdv_icon != null) {
                String uri = "res://" + getActivity().getPackageName() + "/2130903242";
                sdv_icon.setImageURI(Uri.parse(uri));
            }
        }
    }

    /**
     * Fetches the discovery list and replaces the adapter's contents, so every caller gets a full
     * reload, not an appended page.
     */
    private void getData() {
        api.getDiscoverList(new QfResultCallback<DiscoverResponseResultEntity>(){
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
                // On failure the toast, the stopped spinner and the failed view appear together,
                // and tapping the loading view calls getData again.
                String result = mcontext.getResources().getString(R.string.http_request_failed);
                Toast.makeText(mcontext,result, Toast.LENGTH_SHORT).show();
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
                mLoadingView.showFailed();
                mLoadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onResponse(DiscoverResponseResultEntity response) {
                super.onResponse(response);
                try {
                    // Old items are cleared first so a refresh does not duplicate rows. The
                    // response lists are then padded in place before being handed to the adapter.
                    adapter.clearData();
                    List<DiscoverItemEntity> data = response.getData();
                    //ui适配 默认每一行最多放4个 不足4个使用空item代替 防止底部tag遗留无 背景为白色空余位置
                    for(DiscoverItemEntity discoverItemEntity : data){
                        // Only type 0 items are padded up to a multiple of four. For example, 6
                        // entries give remain 2, so 2 placeholders are added for 8 in all, while 8
                        // entries give remain 0 and none are added. Every placeholder is the same
                        // object, with belong id and belong type set to -1.
                        int type = discoverItemEntity.getType();
                        if(type == 0){
                            int size = discoverItemEntity.getVal().size();
                            int remain = size % 4;
                            DiscoverDetailEntity discoverDetailEntity = new DiscoverDetailEntity();
                            discoverDetailEntity.setBelong_id(-1);
                            discoverDetailEntity.setBelong_type(-1);
                            if(remain != 0){
                                for(int i = 0 ; i < (4 - remain);i++){
                                    discoverItemEntity.getVal().add(discoverDetailEntity);
                                }
                            }
                        }
                    }
                    adapter.addAllData(data);
                    mLoadingView.dismissLoadingView();
                    // The spinner is stopped here on success and in onError on failure.
                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the avatar each time the fragment resumes, so a login or logout done elsewhere
        // shows up.
        setIcon();
    }
    /**
     * Handles a LoginOutEvent, delivered on the main thread under the EventBus method-name
     * convention, by showing the same logged-out image that setIcon uses.
     */
    public void onEventMainThread(LoginOutEvent event){
        String uri = "res://" + getActivity().getPackageName() + "/2130903242";
        sdv_icon.setImageURI(Uri.parse(uri));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Smoothly scrolls to the top and, unless a refresh is already running, shows the spinner and
     * reloads after one second. The isRefreshing check keeps repeated calls from queuing extra
     * loads. The binder sets and clears swipeRefreshLayout together with recyclerView, so the
     * recyclerView check covers both.
     */
    public void scrollToTop(){
        if(recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
                // The Handler posts to the looper of the calling thread, so scrollToTop must run
                // on a thread with a looper, such as the main thread.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        getData();
                    }
                }, 1000);
            }

        }
    }
}
