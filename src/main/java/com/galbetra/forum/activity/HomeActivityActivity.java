/*
 * Shows a paged list of home activities in a RecyclerView, fetched through HomeApi, and treats a
 * page with fewer than ten items as the last one. init binds the views, and initViews wires the
 * refresh, scroll and back handlers before page 1 is requested. Each response either replaces the
 * list (page 1) or appends to it, and it sets the adapter footer. The page counter and the
 * isloadingmore flag are shared by the pull-to-refresh listener, the scroll listener, the retry
 * handler and the response callback, and together they gate when the next page is fetched.
 */
package com.galbetra.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.sharesdk.framework.ShareSDK;

import com.galbetra.forum.R;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.home.HomeActivitysEntity;
import com.galbetra.forum.fragment.adapter.HomeActivityAdapter;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityActivity extends BaseActivity {

	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	private boolean isGoToMain = false;
	@Bind(R.id.btn_back)
	RelativeLayout btn_back;
	/**
	 * A response with at least this many items means more pages may follow.
	 */
	private static final int maxSize = 10;
	private int page = 1;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Backing list handed to the adapter at construction; after that the adapter's own clear and
	 * addItem change the shown items.
	 */
	private List<HomeActivitysEntity.DataEntity> infos = new ArrayList<HomeActivitysEntity.DataEntity>();
	private HomeActivityAdapter adapter;
	private HomeApi<HomeActivitysEntity> homeApi;

	@Override
	protected void setAppTheme() {

	}

	/**
	 * When true, scrolling to the bottom fetches nothing. It starts true so no further page can be
	 * requested before page 1 arrives, and any response with fewer than maxSize items sets it back
	 * to true.
	 */
	private boolean isloadingmore = true;
	public static final int TRYAGAIN = 0x001;
	/**
	 * A TRYAGAIN message re-requests the current page value; the handler is given to the adapter
	 * when it is created.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRYAGAIN:
				getDatas(page);
				break;
			}
		};
	};

	@Override
	protected void init(Bundle savedInstanceState) {
		// Binding must follow setContentView so the ids exist, and initViews must run before
		// getDatas because it creates homeApi and the adapter that the callbacks use.
		setContentView(R.layout.activity_homeactivity);
		ButterKnife.bind(this);
		setSlidrCanBack();
		initViews();

		getDatas(page);
	}

	/**
	 * nowPage is captured, so the callback knows whether this was a first-page load even if page
	 * changes while the request is running.
	 */
	private void getDatas(final int nowPage) {
		homeApi.getHomeActivitys(nowPage, new QfResultCallback<HomeActivitysEntity>() {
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
				// 3: load failed
				adapter.setFooterState(3);
				Toast.makeText(HomeActivityActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				if (swiperefreshlayout != null) {
					swiperefreshlayout.setRefreshing(false);
				}
				// Only a failed first page replaces the screen with the failure view; clicking
				// that view reloads whatever page currently holds.
				if (nowPage == 1) {
					mLoadingView.showFailed();
					mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getDatas(page);
						}
					});
				}
			}

			@Override
			public void onResponse(HomeActivitysEntity response) {
				super.onResponse(response);

				try {
					mLoadingView.dismissLoadingView();
					// ret 0 is success; any other value shows the server's text and sets footer
					// state 3.
					if (response.getRet() == 0) {
						int size = response.getData().size();
						// Page 1, from the initial load or from pull-to-refresh, clears the old
						// items first, so a refresh replaces the list rather than appending to it.
						if (nowPage == 1) {
							adapter.clear();
							if (size == 0) {
								mLoadingView.showEmpty();
							}
						}
						adapter.addItem(response.getData(), adapter.getItemCount());
						setFooterState(response.getData().size());
						// Example: 7 items sets the flag, so no further page is requested; 10
						// items clears it, so the next scroll to the bottom loads page + 1.
						if (size < maxSize) {
							isloadingmore = true;
						} else {
							isloadingmore = false;
						}
					} else {
						Toast.makeText(HomeActivityActivity.this, response.getText(), Toast.LENGTH_LONG).show();
						adapter.setFooterState(3);
						if (nowPage == 1) {
							mLoadingView.showFailed();
							mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getDatas(page);
								}
							});
						}
					}
					if (swiperefreshlayout != null)
						swiperefreshlayout.setRefreshing(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 1: more pages may follow, 2: no more data
	private void setFooterState(int size) {
		// Example: 10 or more items give state 1, 0 to 9 give state 2, and a negative size leaves
		// the footer unchanged.
		if (size >= maxSize) {
			adapter.setFooterState(1);
		} else if (size >= 0 && size < maxSize) {
			adapter.setFooterState(2);
		}
	}

	private void initViews() {
		toolbar.setContentInsetsAbsolute(0, 0);
		// This extra decides later whether back returns through StartActivity.
		isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
		if (isGoToMain) {
			ShareSDK.initSDK(this);
		}
		homeApi = new HomeApi<>();
		swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts from page 1, so onResponse clears the list before
				// adding.
				page = 1;
				getDatas(page);
			}
		});
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			private int lastVisibleItem;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				// Loads more only when scrolling stops with the last adapter position visible, for
				// example 11 items with last visible index 10. The flag is set before the request
				// so a second idle event cannot request the same page again.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
					if (!isloadingmore) {
						isloadingmore = true;
						page++;
						getDatas(page);
						LogUtils.e("onScrollStateChanged==》", "到底啦");
					}
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

		});
		adapter = new HomeActivityAdapter(this, infos, handler);
		recyclerView.setAdapter(adapter);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void scrollToTop() {
		if (recyclerView != null) {
			// When far down the list, it jumps to row 20 first so the animation covers at most 20
			// rows. From row 150 it jumps to 20 and then animates to 0.
			if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
				recyclerView.scrollToPosition(20);
			}
			recyclerView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onBackPressed() {
		// When launched with isGoToMain, back opens StartActivity before finishing instead of only
		// closing.
		if (isGoToMain) {
			Intent intent = new Intent(this, StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
}
