/*
 * Shows a single post with its paged replies and lets a logged-in user like, reply to, collect,
 * share, report or delete it, plus a coin animation triggered by message. init takes the post id
 * from a view intent's sid query or from extras, then runs initViews, initListeners and getData in
 * that order. getData loads reply pages from PaiApi into PaiDetailsAdapter, and page 1 also
 * replaces the header, the reward block and both counters. The adapter gets the main-thread
 * handler, whose message codes open the reply box, retry, reload, toggle the like button and drive
 * the coin animation. Fields such as headinfos, page, isloadingmore, from_reply_id, reply_id and
 * user_name are shared state that all these callbacks read and change.
 */
package com.galbetra.forum.activity.Pai;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.Pai.adapter.PaiDetailsAdapter;
import com.galbetra.forum.activity.Pai.adapter.Pai_detail_EmojiPagerAdapter;
import com.galbetra.forum.activity.ReportActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.ViewHistoryItemEntity;
import com.galbetra.forum.entity.gold.ResultGoldLevelEntity;
import com.galbetra.forum.entity.pai.PaiDetailsEntity;
import com.galbetra.forum.entity.pai.SimpleReplyEntity;
import com.galbetra.forum.event.PaiDeleteEvent;
import com.galbetra.forum.event.PaiLikeEvent;
import com.galbetra.forum.event.pai.PaiDetailDeleteCommentEvent;
import com.galbetra.forum.util.ImageUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.TintUtil;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers on the application bus in init and unregisters in onDestroy, so onEvent receives
 * comment deletions only in between.
 */
public class PaiDetailActivity extends BaseActivity {

	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.rl_share)
	RelativeLayout rl_share;
	@Bind(R.id.btn_finish)
	RelativeLayout btn_finish;
	@Bind(R.id.swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.pai_share)
	RelativeLayout relative_share;
	@Bind(R.id.pai_zan_num)
	TextView pai_zan_num;
	@Bind(R.id.rl_pai_detail_like)
	RelativeLayout rl_pai_detail_like;
	@Bind(R.id.img_pai_detail_like)
	ImageView img_pai_detail_like;

	// 金币雨的动画
	@Bind(R.id.gold1)
	ImageView gold1;
	@Bind(R.id.gold2)
	ImageView gold2;
	@Bind(R.id.gold3)
	ImageView gold3;
	@Bind(R.id.gold4)
	ImageView gold4;

	@Bind(R.id.lin_poi_detail_bottom)
	LinearLayout linBottom;
	@Bind(R.id.et_pai_face_img)
	ImageView imgFace;
	@Bind(R.id.img_keyboard)
	ImageView imgKeboard;
	@Bind(R.id.et_pai_detail_replay)
	EditText etReplay;
	@Bind(R.id.btn_pai_detail_replay)
	Button btnReplay;
	@Bind(R.id.lin_poi_detail_replay)
	LinearLayout linReplay;
	@Bind(R.id.relative_write_comment)
	RelativeLayout linBottomRight;

	@Bind(R.id.pai_comment_num)
	TextView pai_comment_num;
	@Bind(R.id.pai_comment)
	RelativeLayout pai_comment;
	@Bind(R.id.emoji_viewpager)
	ViewPager emojiViewpager;
	@Bind(R.id.circleIndicator)
	CircleIndicator circleIndicator;

	/**
	 * 表情部分
	 */
	@Bind(R.id.lin_face)
	LinearLayout linFace;
	private Pai_detail_EmojiPagerAdapter emojiPagerAdapter;

	/**
	 * Stays null or empty when no id arrives. In that case init shows the empty view, and api,
	 * adapter and every listener are never created.
	 */
	private String id = null;
	/**
	 * Next reply page to request. Pull-to-refresh resets it to 1, as do handler code 17 and the
	 * comment button when scrollToBottom is set. It goes up by one when the list is scrolled to
	 * its end.
	 */
	private int page = 1;
	public static final String ID = "id";
	/**
	 * Nickname of the reply being answered, or DEFAULT_USERNAME when replying to the post itself.
	 * sendReply compares it with DEFAULT_USERNAME to decide whether the new reply names a target.
	 */
	private String user_name = "我也说一句...";
	public static final String USER_NAME = "user_name";
	public static final String REPLY_ID = "replay_id";
	/**
	 * Non-zero when the screen opens at a given reply. It is sent with the detail request, blocks
	 * load-more while set, and is cleared by the first successful response.
	 */
	private int from_reply_id = 0;

	/**
	 * Starts true so the scroll listener cannot ask for another page before the first response.
	 * Only a page that returns replies sets it false.
	 */
	private boolean isloadingmore = true;
	/**
	 * Message codes dispatched by handler, which the adapter receives in its constructor.
	 */
	public static final int RELAY_ONCLICK = 2;
	public static final int TRYAGAIN = 1;
	public static final String DEFAULT_USERNAME = "我也说一句...";

	/**
	 * These objects are handed to the adapter constructor. Page 1 later replaces headinfos and
	 * rewardInfo with the response's objects, and the adapter gets the new ones through
	 * addHeadItem and addRewardItem, not through these initial instances.
	 */
	private List<PaiDetailsEntity.DataEntity.RepliesEntity> infos = new ArrayList<PaiDetailsEntity.DataEntity.RepliesEntity>();
	private PaiDetailsEntity.DataEntity.SideEntity headinfos = new PaiDetailsEntity.DataEntity.SideEntity();
	private PaiDetailsEntity.DataEntity.RewardEntity rewardInfo = new PaiDetailsEntity.DataEntity.RewardEntity();


	private PaiApi<PaiDetailsEntity> api;
	private PaiApi<SimpleReplyEntity> replayApi;
	/**
	 * Replaced on each face-button press; onDestroy removes the last one posted from handler.
	 */
	private MyRunnable runShowDelay;
	private PaiApi<com.galbetra.forum.entity.SimpleReplyEntity> shareApi;

	private PaiDetailsAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Id of the reply being answered, 0 for the post itself. RELAY_ONCLICK sets it and resetBottom
	 * returns it to 0.
	 */
	private int reply_id;
	public static final String SOURCE_FROM_HOT_FRAGMENT = "source_from_hot_fragment";//是否来自HotFragment
	public static final String POSITION = "position";       //位置
	private boolean isFromHotFragment = false;
	/**
	 * -1 when the caller passes no position. It is copied, together with isFromHotFragment, into
	 * the like and delete events posted on the bus.
	 */
	private int position = -1;
	/**
	 * True for a view intent with data, or when the extras say so. In that case closing the screen
	 * opens StartActivity instead of only finishing.
	 */
	private boolean isGoToMain = false;
	/**
	 * True whenever from_reply_id arrived non-zero. It changes what the comment button does and
	 * where getData scrolls after loading.
	 */
	private boolean scrollToBottom = false;

	@Override
	protected void setAppTheme() {

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The layout has to be set before ButterKnife.bind, because bind searches this activity's
		// views.
		setContentView(R.layout.activity_podetail);
		ButterKnife.bind(this);
		setSlidrCanBack();
		ShareSDK.initSDK(this);

		MyApplication.getBus().register(this);
		replayApi = new PaiApi<SimpleReplyEntity>();
		// Three of the four coin images are turned by 90, 180 and 270 degrees; gold2 keeps its
		// orientation.
		ImageUtils.rotate(gold1,90);
		ImageUtils.rotate(gold3,180);
		ImageUtils.rotate(gold4,270);
		emojiPagerAdapter=new Pai_detail_EmojiPagerAdapter(getSupportFragmentManager());
		emojiViewpager.setAdapter(emojiPagerAdapter);
		circleIndicator.setViewPager(emojiViewpager);
		String actionString = getIntent().getAction();
		position = getIntent().getIntExtra(POSITION, -1);
		isFromHotFragment = getIntent().getBooleanExtra(SOURCE_FROM_HOT_FRAGMENT, false);
		// A view intent carries the id in the URI's sid parameter. If the URI is missing, id stays
		// null and the empty view is shown below.
		if (Intent.ACTION_VIEW.equals(actionString)) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				id = uri.getQueryParameter("sid");
				isGoToMain = true;
			}
		} else {
			// Any other launch must carry extras, since getExtras() is used without a check. id
			// defaults to an empty string here.
			isGoToMain = getIntent().getExtras().getBoolean("isGoToMain", false);
			id = getIntent().getExtras().getString(ID, "");
		}

		// A non-zero reply id makes the first load open at that reply and marks the screen for
		// scrolling.
		from_reply_id = getIntent().getIntExtra("from_reply_id", 0);
		if (from_reply_id != 0){
			scrollToBottom = true;
		}else{
			scrollToBottom =false;
		}

		if (isGoToMain) {
			ShareSDK.initSDK(this);
		}
		// StringUtils.isEmpty covers both a null id from the URI path and the empty default from
		// extras.
		if (StringUtils.isEmpty(id)) {
			mLoadingView.showEmpty();
		} else {
			// The order is required: initViews creates api and adapter, and getData uses both.
			mLoadingView.showLoading();
			initViews();
			initListeners();
			getData();
		}

	}

	private String intToIp(int paramInt) {
		return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "."
				+ (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
	}

	private void initViews() {
		// initBottom runs before api and adapter exist. Its listeners only touch them when
		// clicked, which happens after this method returns.
		initBottom();
		api = new PaiApi<PaiDetailsEntity>();
		shareApi = new PaiApi<com.galbetra.forum.entity.SimpleReplyEntity>();
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Sharing stays off until a page loads, because the share dialog reads headinfos from the
		// response.
		rl_share.setEnabled(false);

		swiperefreshlayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh starts again at page 1, so onResponse clears the adapter and rebuilds
				// the header.
				page = 1;
				getData();
			}
		});

		linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		linearLayoutManager.setRecycleChildrenOnDetach(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		// lastVisibleItem is updated on every scroll and read when scrolling stops.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastVisibleItem;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// A new page is requested only if scrolling stops with the last item visible, no
				// request is pending, no target reply is set and the footer state is not 4.
				// Example: with 12 items and lastVisibleItem 11, 11 + 1 == 12 triggers page++ and
				// getData. isloadingmore then stays true until a response with replies clears it.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
						&& !isloadingmore && from_reply_id == 0 && adapter.getState() != 4) {
					isloadingmore = true;
					page++;
					getData();
					LogUtils.e("onScrollStateChanged==》", "到底啦");
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		// The adapter gets handler, so its rows can post RELAY_ONCLICK, TRYAGAIN, 17 and the 2048
		// to 2052 codes back to this screen.
		adapter = new PaiDetailsAdapter(this, getSupportFragmentManager(), rewardInfo, headinfos, infos, handler);
		recyclerView.setAdapter(adapter);

		adapter.setOnLikeClickListener(new PaiDetailsAdapter.OnLikeClickListener() {
			@Override
			public void beforeZan() {
				img_pai_detail_like.setEnabled(false);
				adapter.setZanOperationStatus(true);
			}

			@Override
			public void onZanError(int isLikeOperation) {
				// Sets is_liked from the operation code, 1 to 0 and 0 to 1, then redraws the icon.
				// The count label is left unchanged.
				if (isLikeOperation == 1) {
					headinfos.setIs_liked(0);
				} else if (isLikeOperation == 0) {
					headinfos.setIs_liked(1);
				}
				initLikeEvent();
			}

			@Override
			public void onZanSuccess(int is_like) {
				// Posts the confirmed state on the bus with this screen's position and origin,
				// then stores it and redraws the icon.
				LogUtils.e("onZanSuccess", "is_like: " + is_like);
				PaiLikeEvent event = new PaiLikeEvent(position, is_like);
				event.setFromHotFragment(isFromHotFragment);
				MyApplication.getBus().post(event);
				headinfos.setIs_liked(is_like);
				initLikeEvent();
			}

			@Override
			public void afterZan() {
				// The null check skips re-enabling when the field is null at the time the callback
				// arrives.
				if (img_pai_detail_like != null) {
					img_pai_detail_like.setEnabled(true);
					adapter.setZanOperationStatus(false);
				}
			}
		});
	}


	private void initBottom() {
		linBottomRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPaiReplyOperation();

			}
		});
		relative_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createShareDialog();
			}
		});
		//评论滚动
		pai_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When scrollToBottom is set, this reloads from page 1, and onResponse then
				// scrolls to position 3 and clears the flag. Otherwise it scrolls straight to
				// adapter position 3.
				if (scrollToBottom){
					page = 1;
					getData();
				}else {
					recyclerView.smoothScrollToPosition(3);
				}
			}
		});
		//切换键盘表情
		imgFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emoji panel appears 300 ms later through handler, while hideKeyboard below
				// starts closing the keyboard right away. The face button swaps for the keyboard
				// button at once.
				runShowDelay = new MyRunnable();
				handler.postDelayed(runShowDelay, 300);
				imgFace.setVisibility(View.GONE);
				imgKeboard.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
		});
		rl_pai_detail_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests are sent to login; nothing is toggled for them.
				if (!MyApplication.getInstance().isLogin()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// 点赞动画
					rl_pai_detail_like.setEnabled(false);
					adapter.setZanOperationStatus(true);
					// From the click until the animation ends, the button stays disabled and the
					// adapter is told an operation is running.
					AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
					animatorSet.setTarget(img_pai_detail_like);
					animatorSet.start();
					animatorSet.addListener(new AnimatorListenerAdapter() {

						/**
						 * 动画开始
						 *
						 * @param animation
						 */
						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							rl_pai_detail_like.setEnabled(false);
							adapter.setZanOperationStatus(true);
						}

						/**
						 * 动画停止
						 *
						 * @param animation
						 */
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							try {
								// The count is read back from the label, where the placeholder
								// text means 0. Example: label 5 with is_liked 1 becomes is_liked
								// 0, isLike 1 and label 4. A placeholder label with is_liked 0
								// becomes is_liked 1, isLike 0 and label 1. So the isLike passed
								// to requestZan is the state before the click.
								int isLike = 0;
								int zan_num = 0;
								if (!pai_zan_num.getText().toString().equals("点赞")) {
									zan_num = Integer.parseInt(pai_zan_num.getText().toString());
								}
								if (headinfos.getIs_liked() == 1) {
									headinfos.setIs_liked(0);
									isLike = 1;
									zan_num--;
								} else if (headinfos.getIs_liked() == 0) {
									headinfos.setIs_liked(1);
									isLike = 0;
									zan_num++;
								}
								if (zan_num == 0) {
									pai_zan_num.setText("点赞");
								} else {
									pai_zan_num.setText(String.valueOf(zan_num));
								}
								initLikeEvent();
								rl_pai_detail_like.setEnabled(true);
								adapter.setZanOperationStatus(false);
								LogUtils.e("onAnimationEnd", "isLike: " + isLike + ",zan_num:" + zan_num);
								adapter.requestZan(isLike, headinfos.getId() + "", 1, null);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}


		});
		btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reply = etReplay.getText().toString();
				// Blank or whitespace-only text is refused with a toast. Otherwise send stays
				// disabled until sendReply's onResponse enables it again.
				if (!reply.trim().isEmpty()) {
					btnReplay.setEnabled(false);
					sendReply();
				} else {
					Toast.makeText(PaiDetailActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//点击表情框键盘
		etReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field, or focusing it below, returns the bar to keyboard mode and
				// hides the emoji panel.
				imgFace.setVisibility(View.VISIBLE);
				imgKeboard.setVisibility(View.GONE);
				linFace.setVisibility(View.GONE);
			}
		});
		//点击表情框键盘
		etReplay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imgFace.setVisibility(View.VISIBLE);
					imgKeboard.setVisibility(View.GONE);
					linFace.setVisibility(View.GONE);
				}
			}
		});
		//切换回键盘
		imgKeboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgFace.setVisibility(View.VISIBLE);
				imgKeboard.setVisibility(View.GONE);
				linFace.setVisibility(View.GONE);
				showKeyboard();
			}
		});

		// Any touch on the list collapses the reply bar and clears the reply target. Returning
		// false lets the list still handle the touch and scroll.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resetBottom();
				return false;
			}
		});
		etReplay.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text greys out and disables send. Any text, even just spaces, enables it,
				// which is why the click handler trims again.
				String content = s.toString();
				if (StringUtils.isEmpty(content)) {
					if (btnReplay != null) {
						btnReplay.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
						btnReplay.setEnabled(false);
						btnReplay.setBackgroundResource(R.drawable.bg_pai_detail_coner);
					}
				} else {
					if (btnReplay != null) {
						btnReplay.setTextColor(ContextCompat.getColor(mContext, R.color.white));
						btnReplay.setBackgroundResource(R.drawable.shape_can_send_btn);
						btnReplay.setEnabled(true);
					}
				}
			}
		});
	}

	private void onPaiReplyOperation() {
		// Used both by the write-comment area and by handler code 2052. reply_id and user_name are
		// left as they are, so a target set by RELAY_ONCLICK still applies.
		if (MyApplication.getInstance().isLogin()) {
			linBottom.setVisibility(View.GONE);
			linReplay.setVisibility(View.VISIBLE);
			etReplay.requestFocus();
			// 调起键盘
			showKeyboard();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	private void initListeners() {
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// A screen opened from a link leads to StartActivity instead of to whatever lies
				// beneath it.
				if (!isGoToMain) {
					finish();
				} else {
					Intent intent = new Intent(PaiDetailActivity.this, StartActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		rl_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				createShareDialog();
			}
		});
	}

	private void getData() {

		// Requests the current page for id, passing from_reply_id. All view changes happen in the
		// callbacks below.
		api.getPaiDetail(page, id, from_reply_id, new QfResultCallback<PaiDetailsEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				try {
					// Stops the pull-to-refresh spinner after both success and failure, since
					// onAfter runs in both cases.
					if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
						swiperefreshlayout.setRefreshing(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				try {
					Toast.makeText(PaiDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					rl_share.setEnabled(false);
					// Only a failed first page replaces the screen with a retry view; a failed
					// later page shows the footer's retry.
					if (page == 1) {
						if (mLoadingView.isShowLoadingView()) {
							mLoadingView.dismissLoadingView();
						}
						mLoadingView.showFailed();
						mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getData();
							}
						});
					} else {
						LogUtils.e("onError", "page: " + page);
						// page and isloadingmore stay: the footer's retry (TRYAGAIN) asks for
						// this same page again.
						adapter.setFooterState(3);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onResponse(PaiDetailsEntity response) {
				super.onResponse(response);
				try {
					mLoadingView.dismissLoadingView();
					if (response.getRet() == 0) {
						if (mLoadingView.isShowLoadingView()) {
							mLoadingView.dismissLoadingView();
						}
						// size is the number of replies on this page, and the footer state below
						// is chosen from it.
						int size = response.getData().getReplies().size();
						// Page 1 clears the adapter and takes new header and reward objects, so a
						// refresh rebuilds the header instead of adding a second one.
						if (page == 1) {
							adapter.clear();
							headinfos = response.getData().getSide();
							rewardInfo = response.getData().getReward_block();
							// Copies the response's show flag into the reward object the adapter
							// draws.
							rewardInfo.setOpen_reword_block(response.getData().getShow_reward_block());
							// A zero count shows its label instead of a number. The like and reply
							// handlers later parse these texts back and treat the label as 0.
							if (response.getData().getSide().getReply_num() == 0) {
								pai_comment_num.setText("评论");
							} else {
								pai_comment_num.setText(String.valueOf(response.getData().getSide().getReply_num()));
							}
							if (response.getData().getSide().getLike_num() == 0) {
								pai_zan_num.setText("点赞");
							} else {
								pai_zan_num.setText(String.valueOf(response.getData().getSide().getLike_num()));
							}

							rl_share.setEnabled(true);
							adapter.addHeadItem(headinfos);
							adapter.addRewardItem(rewardInfo);
							initLikeEvent();
							// Replies_count is set after addHeadItem but before saveViewHistory,
							// which reads it.
							headinfos.setReplies_count(response.getData().getReplies_count());

							saveViewHistory(headinfos);
						}
						// Later checks override earlier ones. Example: 8 replies gives footer 1
						// and allows load-more. 3 replies sets isloadingmore false but leaves
						// footer 2. 0 replies on page 1 ends at STATE_PAI_REPLY_EMPTY. 0 on a
						// later page sets isloadingmore true, so scrolling asks for nothing more.
						if (size > 0) {
							isloadingmore = false;
							adapter.setFooterState(1);
						} else {
							isloadingmore = true;
							adapter.setFooterState(2);
						}
						if (size < 5) {  //少于5条，不必加载更多
							adapter.setFooterState(2);
						}
						if (page == 1 && size == 0) {
							adapter.setFooterState(PaiDetailsAdapter.STATE_PAI_REPLY_EMPTY);
						}
						// Inserts at the adapter's current item count, so the new page follows
						// everything already shown.
						adapter.addItem(response.getData().getReplies(), adapter.getItemCount());
						rl_share.setEnabled(true);
						linBottom.setVisibility(View.VISIBLE);
						linReplay.setVisibility(View.GONE);
						// A target-reply load happens only once: from_reply_id is cleared and
						// footer 4 stops paging, and with scrollToBottom the list jumps to its
						// last item. scrollToBottom stays true afterwards, so a later page-1
						// reload reaches the else branch, scrolls to 3 and clears the flag.
						if (from_reply_id != 0) {
							from_reply_id = 0;
							adapter.setFooterState(4);
							if (scrollToBottom){
								recyclerView.scrollToPosition(adapter.getItemCount()-1);
							}
						}else if (scrollToBottom){
							recyclerView.scrollToPosition(3);
							scrollToBottom =false;
						}
					} else if (response.getRet() == 1202) {
						if (mLoadingView.isShowLoadingView()) {
							mLoadingView.dismissLoadingView();
						}
						rl_share.setEnabled(false);
						mLoadingView.showEmpty("该内容不存在或已被删除");
					} else {
						if (mLoadingView.isShowLoadingView()) {
							mLoadingView.dismissLoadingView();
						}
						rl_share.setEnabled(false);
						Toast.makeText(PaiDetailActivity.this, response.getText(), Toast.LENGTH_LONG).show();
						adapter.setFooterState(3);
						if (page == 1) {
							rl_share.setEnabled(false);
							mLoadingView.showFailed();
							mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getData();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("pai", e.toString());
				}
			}
		});
	}

	private void saveViewHistory(PaiDetailsEntity.DataEntity.SideEntity headinfos) {
		// Copies the header into a history entry of type 0 for the current user and stores it
		// through the entity's save.
		ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
		entity.setContent(headinfos.getContent());
		entity.setNum_like(headinfos.getLike_num());
		entity.setNum_replay(headinfos.getReplies_count());
		entity.setSide_id(headinfos.getId());
		entity.setTime(headinfos.getCreated_at());
		entity.setUser_name(headinfos.getNickname());
		entity.setUid(MyApplication.getInstance().getUid());
		entity.setType(0);
		entity.save();
	}

	private void initLikeEvent() {
		try {
			// is_liked 0 shows the normal icon and 1 shows the tinted pressed icon. Any other
			// value leaves the icon as it is.
			if (headinfos.getIs_liked() == 0) {
				//未点赞
				img_pai_detail_like.setImageResource(R.mipmap.icon_pai_zan_normal);
			} else if (headinfos.getIs_liked() == 1) {
				//已点赞
				img_pai_detail_like.setImageDrawable(TintUtil.getTintDrawable(ContextCompat.getDrawable(mContext,
						R.mipmap.icon_like_small_pressed), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createShareDialog() {
		try {
			// Every dialog field comes from headinfos, so the dialog reflects whatever header the
			// last page 1 delivered.
			String tid = "" + headinfos.getId();
			String titleName = "来自" + headinfos.getNickname() + "的" + mContext.getString(R.string.pai_name);
			String content = headinfos.getContent();
			String link = headinfos.getShare_url();
			String imageUrl = headinfos.getShare_img();
			final ShareDialog dialog = new ShareDialog(mContext);
			dialog.showDialog(tid, titleName, link, content, imageUrl, 1);
			dialog.setCollectStatus(headinfos.getIs_collected());
			dialog.setCollectVisibility(View.VISIBLE);
			dialog.setReportVisibility(View.VISIBLE);
			// Delete is offered only when the logged-in user's uid matches the post's author.
			if (MyApplication.getInstance().isLogin() && headinfos.getUser_id() == MyApplication.getInstance().getUid()) {
				dialog.setDeleteVisibility(View.VISIBLE);
			} else {
				dialog.setDeleteVisibility(View.GONE);
			}
			dialog.getCollectButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestPaiCollect();
					dialog.dismiss();
				}
			});
			dialog.getReportButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, ReportActivity.class);
					intent.putExtra("user_id", headinfos.getUser_id());
					intent.putExtra("belong_type", 2);
					intent.putExtra("type", 1);
					intent.putExtra("belong_id", headinfos.getId());
					hideKeyboard();
					dialog.dismiss();
					mContext.startActivity(intent);
				}
			});
			dialog.getDeleteButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "删除", Toast.LENGTH_SHORT).show();
					requestPaiDelete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestPaiDelete() {
		// On success, posts a PaiDeleteEvent with the same position and origin as like events,
		// then leaves the way the close button does. On a non-zero code it shows the server text
		// and stays.
		shareApi.requestPaiDelete(headinfos.getId(), new QfResultCallback<com.galbetra.forum.entity.SimpleReplyEntity>() {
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
				String error = getString(R.string.http_request_failed);
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(com.galbetra.forum.entity.SimpleReplyEntity response) {
				super.onResponse(response);
				// When the screen was opened from a link, StartActivity is started in a new task
				// before finishing.
				if (response.getRet() == 0) {
					PaiDeleteEvent event = new PaiDeleteEvent();
					event.setFromHotFragment(isFromHotFragment);
					event.setPosition(position);
					event.setId(headinfos.getId());
					MyApplication.getBus().post(event);
					if (!isGoToMain) {
						finish();
					} else {
						Intent intent = new Intent(PaiDetailActivity.this, StartActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				} else {
					String result = response.getText();
					Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void requestPaiCollect() {
		shareApi.requestPaiCollect(headinfos.getId() + "", new QfResultCallback<com.galbetra.forum.entity.SimpleReplyEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// The header row at position 0 is redrawn after every outcome, success or failure.
				adapter.notifyItemChanged(0);
			}

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
				String error = mContext.getString(R.string.http_request_failed);
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(com.galbetra.forum.entity.SimpleReplyEntity response) {
				super.onResponse(response);
				try {
					if (response.getRet() == 0) {
						// is_collected is flipped locally only after success, so the next dialog
						// shows the new state.
						if (headinfos.getIs_collected() == 0) {
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
							headinfos.setIs_collected(1);
						} else if (headinfos.getIs_collected() == 1) {
							headinfos.setIs_collected(0);
							Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
						}
					} else {
						String result = response.getText();
						Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送新回复
	 */
	private void sendReply() {

		// id must parse as an int here. A reply_id of 0 sends the reply to the post itself.
		replayApi.requestReply(Integer.parseInt(id), reply_id, etReplay.getText().toString(), 1, new QfResultCallback<SimpleReplyEntity>() {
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
				Toast.makeText(PaiDetailActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				LogUtils.d("replay", "sendReplyError");
			}

			@Override
			public void onResponse(SimpleReplyEntity response) {
				super.onResponse(response);
				try {
					if (response.getRet() == 0) {
						// The success toast is shown only when getHasaffair() returns 0.
						int hasAffair = MyApplication.getInstance().getHasaffair();
						if (hasAffair == 0) {
							Toast.makeText(PaiDetailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						}
						LogUtils.d("replay", response.toString());
						// The new reply is built locally from the logged-in user's profile and
						// level data and added through addReply instead of reloading the page.
						com.galbetra.forum.entity.pai.PaiDetailsEntity.DataEntity.RepliesEntity entity =
								new com.galbetra.forum.entity.pai.PaiDetailsEntity.DataEntity.RepliesEntity();
						ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
						UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
						entity.setId(response.getData().getId());
						entity.setAvatar(userDataEntity.getFaceurl());
						// The content is read from the field here, before etReplay is cleared
						// further down.
						entity.setContent(etReplay.getText().toString());
						entity.setNickname(userDataEntity.getUsername());
						entity.setLv_name(goldLevelEntity.getU_level_name());
						entity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
						entity.setGender(MyApplication.getInstance().getUserDataEntity().getGender());
						// Only a chosen target leaves user_name different from the default.
						// Without one, the reply nickname is empty.
						if (!user_name.equals(DEFAULT_USERNAME)) {
							entity.setReply_nickname(user_name);
						} else {
							entity.setReply_nickname("");
						}
						entity.setUser_id(MyApplication.getInstance().getUid());
						entity.setCreated_at("刚刚");
						adapter.addReply(entity);
						// The placeholder label counts as 0. Example: the placeholder becomes 1,
						// and 7 becomes 8.
						int i = 0;
						if (!pai_comment_num.getText().toString().equals("评论")) {
							i = Integer.parseInt(pai_comment_num.getText().toString());
						}
						i++;
						pai_comment_num.setText(String.valueOf(i));
						// resetBottom clears reply_id and user_name after this reply has used
						// them.
						resetBottom();
						etReplay.setText("");
						adapter.setFooterState(2);
					} else {
						Toast.makeText(PaiDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
					}
					// Re-enabled after both success and a server rejection. An exception thrown
					// above skips this line.
					btnReplay.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Puts the bottom bar back to its default state: reply box and emoji panel hidden, keyboard
	 * closed, reply target cleared and hint restored.
	 */
	public void resetBottom() {
		try {
			linReplay.setVisibility(View.GONE);
			linFace.setVisibility(View.GONE);
			imgFace.setVisibility(View.VISIBLE);
			imgKeboard.setVisibility(View.GONE);
			hideKeyboard();
			reply_id = 0;
			user_name = DEFAULT_USERNAME;
			linBottom.setVisibility(View.VISIBLE);
			etReplay.setHint(DEFAULT_USERNAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideKeyboard() {
		// Uses the toolbar's window token, so it does not depend on which view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
	}

	private void showKeyboard() {
		// SHOW_FORCED opens the keyboard for etReplay. Callers request focus on it first.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etReplay, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Created during field initialization, so it already exists when initViews passes it to the
	 * adapter. It runs on the main looper, so every case may touch views.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RELAY_ONCLICK:
					// The bundle carries the target nickname under USER_NAME and its id under
					// REPLY_ID. Both stay set until resetBottom clears them.
					Bundle bundle = msg.getData();
					user_name = bundle.getString(USER_NAME);
					reply_id = bundle.getInt(REPLY_ID);
					etReplay.setHint("回复" + user_name + ":");
					linBottom.setVisibility(View.GONE);
					linReplay.setVisibility(View.VISIBLE);
					etReplay.requestFocus();
					// 调起键盘
					showKeyboard();
					break;
				//重试
				case TRYAGAIN:
					getData();
					break;
				//从第一页重新加载
				case 17:
					from_reply_id = 0;
					page = 1;
					getData();
					break;
				//点赞失败
				case 2048:
					if (rl_pai_detail_like != null) {
						rl_pai_detail_like.setEnabled(true);
					}
					break;
				//点赞中
				case 2049:
					if (rl_pai_detail_like != null) {
						rl_pai_detail_like.setEnabled(false);
					}
					break;
				case 2050:   //显示金币
					gold1.setVisibility(View.VISIBLE);
					gold2.setVisibility(View.VISIBLE);
					gold3.setVisibility(View.VISIBLE);
					gold4.setVisibility(View.VISIBLE);
					break;
				case 2051:   //金币飞向目标
					// msg.obj must be the ImageView the coins fly to. The coins are made visible
					// by 2050 and hide themselves when their animations end.
					ImageView imv = (ImageView) msg.obj;
					setTransAnimation(gold1, imv);
					setTransAnimation(gold2, imv);
					setTransAnimation(gold3, imv);
					setTransAnimation(gold4, imv);
					break;
				case 2052:         //执行回复操作
					onPaiReplyOperation();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Run by handler after the face-button delay to reveal the emoji panel.
	 */
	class MyRunnable implements Runnable {
		@Override
		public void run() {
			linFace.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 金币雨动画
	 */

	private void setTransAnimation(final View view, final View targetView) {
		// Moves the view so its center lands on targetView's center over 600 ms, then hides it.
		// Example: a view at x 100, width 40, and a target at x 300, width 60, give an end offset
		// of 300 + 30 - 20 - 100 = 210.
		int[] targetPosition  = new int[2];
		int[] position = new int[2];
		targetView.getLocationOnScreen(targetPosition);
		view.getLocationOnScreen(position);
		Log.d("position","targetX:" + targetPosition[0]);
		Log.d("position","targetY:" + targetPosition[1]);
		Log.d("position","X:" + position[0]);
		Log.d("position","Y:" + position[1]);
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "TranslateX",
				0f, targetPosition[0]+ ImageUtils.getViewWidth(targetView)/2.0f
				-ImageUtils.getViewWidth(view)/2.0f - position[0]).setDuration(600);
		animX.setInterpolator(new LinearInterpolator());
		// The update listener applies each animated value to translationX itself.
		animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val = (float) animation.getAnimatedValue();
				view.setTranslationX(val);
			}
		});
		animX.start();
		// When the animation ends or is cancelled, the coin goes back to its place and is hidden,
		// ready for the next 2050.
		animX.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setTranslationX(0);
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				view.setTranslationX(0);
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		// The vertical pass uses the same center-to-center formula with heights and screen y, and
		// runs alongside the horizontal one.
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "TranslateY",
				0f, targetPosition[1]+ ImageUtils.getViewHeight(targetView)/2.0f
						- ImageUtils.getViewHeight(view)/2.0f - position[1]).setDuration(600);
		animY.setInterpolator(new LinearInterpolator());
		animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val = (float) animation.getAnimatedValue();
				view.setTranslationY(val);
			}
		});
		animY.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setTranslationY(0);
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				view.setTranslationX(0);
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animY.start();

	}

	/**
	 * 广播监听
	 * @param event
	 */
	public void onEvent(PaiDetailDeleteCommentEvent event) {
		// Lowers the comment counter by one for each deletion event and shows the label again at
		// zero.
		int comment_num = Integer.parseInt(pai_comment_num.getText().toString());
		comment_num--;
		pai_comment_num.setText(comment_num == 0 ? "评论" : String.valueOf(comment_num));
	}

	@Override
	protected void onPause() {
		// Closes the keyboard before the screen leaves the foreground.
		hideKeyboard();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops bus delivery and removes runnables still pending on handler, including the
		// adapter's.
		MyApplication.getBus().unregister(this);
		handler.removeCallbacks(runShowDelay);
		if (adapter != null) {
			handler.removeCallbacks(adapter.getRunnable());
		}
	}

	@Override
	public void onBackPressed() {
		// A link-opened screen starts StartActivity in a new task before finishing; otherwise the
		// screen just finishes.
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
