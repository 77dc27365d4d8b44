/*
 * Handles the step after a third-party sign-in where the user proves a phone number by SMS code,
 * then moves on either to filling in a new account or to binding an existing one. init reads the
 * third-party identity from the intent, binds the views, then asks the server whether image
 * verification is on; the stored answer decides which SMS-send path the sms button takes. The sms
 * button's state comes from a phone-length watcher and a 60-second CountDownTimer, and while the
 * timer exists every other state change is ignored. A successful code check forwards the identity
 * extras plus the phone number.
 */
package com.galbetra.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.R;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.login.VerifyCodeEntiry;
import com.galbetra.forum.util.ActivityStackUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.DialogRegistBindPhone;
import com.galbetra.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 三方登录之后 </br>
 * 注册或者绑定第一步：填写手机号
 * 
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity {
	/**
	 * Exact length required: the watcher and next() both compare the trimmed length to 11, so a
	 * 10-digit entry leaves the sms button unclickable and fails validation.
	 */
	private static final int PHONE_DIGIT = 11;
	/**
	 * 短信按钮不可点击
	 */
	private static final int SMSBTN_STATUS_UNCLICKABLE = 1;
	/**
	 * 短信按钮可以点击
	 */
	private static final int SMSBTN_STATUS_CLICKABLE = 2;

	/**
	 * 短信按钮倒计时中
	 */
	private static final int SMSBTN_STATUS_COUNTDOWN = 3;
	/**
	 * Countdown length in seconds; countDown turns it into 60 * 1000L = 60000 ms with 1000 ms
	 * ticks.
	 */
	private static final int COUNTDOWNTIME = 60;

	/**
	 * Intent extra key under which the verified phone number is passed to
	 * ThirdLoginFillUserInfoActivity.
	 */
	public static final String KEY_PHONE = "phone";

	@Bind(R.id.title)
	TextView mTitleTextView;

	@Bind(R.id.phone)
	EditText mPhoneEditText;

	@Bind(R.id.sms_code)
	EditText mSmsEditText;

	@Bind(R.id.sms)
	Button mSmsButton;

	/** 警告 */
	@Bind(R.id.warningview)
	WarningView mWarningView;
	@Bind(R.id.rl_check)
	RelativeLayout rl_check;
	@Bind(R.id.imv_check)
	ImageView imv_check;
	@Bind(R.id.et_check)
	EditText et_check;
	@Bind(R.id.view_check)
	View checkView;
	@Bind(R.id.tv_bind_tip)
	TextView tv_bind_tip;
	@Bind(R.id.ll_bind_acount)
	LinearLayout ll_bind_account;
	private LoginApi<SimpleReplyEntity> registApi;
	private CountDownTimer mCountDownTimer;// 验证码发送倒计时
	private LoginApi<VerifyCodeEntiry> api;
	private String mUsername;
	private String mUnionId;
	private String mThirdPlatType;
	private String mOpenId;
	private String gender;// 性别
	private String mNickname;// 昵称
	private DialogRegistBindPhone hasBindPhoneDialog;// 手机号已注册提示框
	/**
	 * Starts at 0 and is replaced by the server's answer; 1 shows the captcha row, and onClick
	 * sends an SMS only for 0 or 1.
	 */
	private int openImageVerify = 0;// 是否开启图片验证

	@Override
	protected void init(Bundle savedInstanceState) {
		// setContentView must come before ButterKnife.bind, and bind before initView, because
		// initView uses the bound fields.
		setContentView(R.layout.activity_regist_identify_phone);
		ActivityStackUtils.getInstance().pushActivity(this);
		setSlidrCanBack();
		ButterKnife.bind(this);
		initView();
		mUnionId = getIntent().getStringExtra("third_login_unionId");
		LogUtils.e("ThirdLoginBindPhoneActivity", "init===>>mUnionId: "+mUnionId);
		mUsername = getIntent().getStringExtra("third_login_username");
		mThirdPlatType = getIntent().getStringExtra("third_login_type");
		mOpenId = getIntent().getStringExtra("third_login_open_id");
		mNickname = getIntent().getStringExtra("third_login_nickname");
		gender = getIntent().getStringExtra("third_login_gender");
		LogUtils.e("ThirdLoginBindPhoneActivity", "init===>mNickname=="+mNickname+"\nthird_login_gender===>"+gender);

		// Must follow initView, which creates api; the intent extras above may be null when absent
		// and are passed on unchanged.
		getAllowOpenImageVerify();
	}

	@Override
	protected void setAppTheme() {
		setActivityTheme();
	}

	private void initView() {
		hasBindPhoneDialog = new DialogRegistBindPhone(mContext);
		ll_bind_account.setVisibility(View.VISIBLE);
		tv_bind_tip.setText("已有" + mContext.getString(R.string.app_name) + "帐号");
		// The captcha row stays hidden until the server response says image verification is on.
		rl_check.setVisibility(View.GONE);
		// 设置标题
		mTitleTextView.setText(R.string.regist);
		// 将短信验证码按钮设置为不可点击
		setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
		// 输入事件
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// trim removes only leading and trailing whitespace: typing "13800138000" makes
				// the button clickable, and deleting one digit makes it unclickable again, unless
				// a countdown is running.
				if (s.toString().trim().length() == PHONE_DIGIT) {
					setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
				} else {
					setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		api = new LoginApi<VerifyCodeEntiry>();
		registApi = new LoginApi<SimpleReplyEntity>();
	}

	/**
	 * 利用异步线程获取是否打开验证码开关
	 */
	private void getAllowOpenImageVerify() {
		// The loading view is dismissed only after a successful response; on error it switches to
		// a failed state whose click retries this same request.
		mLoadingView.showLoading();
		api.allowOpenImageVerifycode(new QfResultCallback<VerifyCodeEntiry>() {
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
				try {
					if (mLoadingView != null) {
						mLoadingView.showFailed();
						mLoadingView
								.setOnFailedClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										getAllowOpenImageVerify();
									}
								});
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onResponse(VerifyCodeEntiry response) {
				super.onResponse(response);
				try {
					// Any exception while reading the response, such as missing data, is printed
					// and skips dismissLoadingView below.
					openImageVerify = response.getData().getOpen();
					if (openImageVerify == 1) {
						rl_check.setVisibility(View.VISIBLE);
						checkView.setVisibility(View.VISIBLE);
						// Tapping the captcha image loads a new one.
						imv_check.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getCheckImage();
							}
						});
						getCheckImage();
					} else {
						rl_check.setVisibility(View.GONE);
						checkView.setVisibility(View.GONE);
					}
					mLoadingView.dismissLoadingView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 利用异步线程获取验证码图片
	 */
	private void getCheckImage() {
		// Called on first show, on image tap and after a rejected send, so the picture is reloaded
		// from AppUrls.AuthCode each time.
		OkHttpClientManager.getDisplayImageDelegate().displayImage(imv_check,
				AppUrls.AuthCode);
	}

	/**
	 * 请求发送短信验证码（未开启图片验证）
	 */
	private void getSmsCodeClosedImageVerify() {
		final String phone = mPhoneEditText.getText().toString().trim();
		// The captcha field is hidden on this path, yet its text is still sent with the phone
		// number.
		String auth_code = et_check.getText().toString();
		registApi.sendTelMsg(phone, auth_code,
				new QfResultCallback<SimpleReplyEntity>() {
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
						Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onResponse(SimpleReplyEntity response) {
						super.onResponse(response);
						int ret = response.getRet();
						// ret 0 starts the countdown; any other ret shows the server text in the
						// warning view, and 705 also opens a one-button dialog whose OK clears the
						// phone field, which in turn makes the sms button unclickable through the
						// watcher.
						if (ret == 0) {
							setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
						} else {
							String text = response.getText();
							mWarningView.warning(text);
							if (ret == 705) {
								if (StringUtils.isEmpty(text)) {
									text = "该手机已被注册";
								}
								hasBindPhoneDialog.showOneBtn(text, "确定");
								hasBindPhoneDialog.getOkButton()
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														mPhoneEditText
																.setText("");
														hasBindPhoneDialog
																.dismiss();
													}
												});
							}
						}

					}
				});

	}

	/**
	 * 请求发送短信验证码（已开启图片验证，需先填写图片验证码）
	 */
	private void getSmsCodeOpenImageVerify() {
		final String phone = mPhoneEditText.getText().toString().trim();
		String auth_code = et_check.getText().toString();
		// The captcha text is checked for emptiness without trimming, and no request is made until
		// it has been filled in.
		if (StringUtils.isEmpty(auth_code)) {
			mWarningView.warning("请先填写图片验证码");
		} else {
			registApi.sendTelMsg(phone, auth_code,
					new QfResultCallback<SimpleReplyEntity>() {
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
							try {
								Toast.makeText(mContext, "网络请求失败",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onResponse(SimpleReplyEntity response) {
							super.onResponse(response);
							try {
								int ret = response.getRet();
								if (ret == 0) {
									setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
								} else {
									// Prefixing with "" turns a null text into the string "null"
									// rather than leaving it null.
									String text = "" + response.getText();
									mWarningView.warning(text);
									if (ret == 705) {
										if (StringUtils.isEmpty(text)) {
											text = "该手机已被注册";
										}
										hasBindPhoneDialog.showOneBtn(text,
												"确定");
										hasBindPhoneDialog.getOkButton()
												.setOnClickListener(
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																getCheckImage();//更新验证码
																et_check.setText("");
																mPhoneEditText
																		.setText("");
																hasBindPhoneDialog
																		.dismiss();
															}
														});
									} else {
										// On a non-705 failure the captcha is reloaded and its
										// field cleared, so the next attempt needs the new
										// picture's code.
										getCheckImage();//更新验证码
										et_check.setText("");
									}
								}
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 设置发送按钮状态
	 * 
	 * @param type 按钮状态
	 */
	private void setSmsBtnStatus(int type) {
		try {
			// 如果定时器没有在计时则进行状态选择 如果定时器正在计时则不能设置状态
			if (mCountDownTimer == null) {
				switch (type) {
				case SMSBTN_STATUS_UNCLICKABLE:
					mSmsButton.setClickable(false);
					mSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
					mSmsButton.setText(R.string.get_sms_code);
					break;
				case SMSBTN_STATUS_CLICKABLE:
					mSmsButton.setClickable(true);
					mSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
					mSmsButton.setText(R.string.get_sms_code);
					break;
				case SMSBTN_STATUS_COUNTDOWN:
					mSmsButton.setClickable(false);
					mSmsButton.setBackgroundResource(R.drawable.shape_btn_sending_sms);
					// The label shows the full 60 before the first tick replaces it.
					mSmsButton.setText("(" + COUNTDOWNTIME + ")重新发送");
					countDown();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手机验证码倒计时
	 */
	private void countDown() {
		mCountDownTimer = new CountDownTimer(COUNTDOWNTIME * 1000L, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remainder, so 59990 ms left displays as 59.
				mSmsButton.setText("(" + millisUntilFinished / 1000 + ")重新发送");
			}

			@Override
			public void onFinish() {
				// Cleared before the call below, otherwise the guard in setSmsBtnStatus would
				// ignore CLICKABLE; the button becomes clickable whatever the phone field then
				// holds.
				mCountDownTimer = null;
				setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
			}

		};
		mCountDownTimer.start();
	}

	/**
	 * 手机号输入完下一步
	 */
	private void next() {
		final String phone = mPhoneEditText.getText().toString().trim();
		String smsCode = mSmsEditText.getText().toString().trim();

		// Checks run in order (empty phone, wrong length, empty code), and the first one that
		// fails shows its warning and stops.
		if (StringUtils.isEmpty(phone)) {
			mWarningView.warning(getResources().getString(R.string.input_phone));
			return;
		} else if (phone.length() != PHONE_DIGIT) {
			mWarningView.warning(getString(R.string.mobile_num_no_full));
			return;
		} else if (StringUtils.isEmpty(smsCode)) {
			mWarningView.warning(getResources()
					.getString(R.string.input_sms_code));
			return;
		}
		// The nickname is sent along with the phone and code; on ret 0 the fill-in screen opens
		// and this activity stays on the stack.
		registApi.verify_code(phone, smsCode, mNickname,
				new QfResultCallback<SimpleReplyEntity>() {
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
						// Network errors are only logged, with no message to the user.
						LogUtils.i("verify_code", "" + e.getMessage());
					}

					@Override
					public void onResponse(SimpleReplyEntity response) {
						super.onResponse(response);
						int ret = response.getRet();
						if (ret == 0) {
							Intent intent = new Intent(mContext,
									ThirdLoginFillUserInfoActivity.class);
							intent.putExtra(KEY_PHONE, phone);
							intent.putExtra("third_login_unionId", mUnionId);
							intent.putExtra("third_login_open_id", mOpenId);
							intent.putExtra("third_login_type", mThirdPlatType);
							intent.putExtra("third_login_username", mUsername);
							intent.putExtra("third_login_nickname", mNickname);
							intent.putExtra("third_login_gender", gender);
							startActivity(intent);
						} else {
							Toast.makeText(mContext, response.getText(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@OnClick({ R.id.rl_finish, R.id.next, R.id.sms, R.id.tv_bind_account })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sms:
			// Any value other than 0 or 1 leaves the tap without effect.
			if (openImageVerify == 1) {// 开启了图片验证码必须填写验证，不能用原来的发送逻辑
				getSmsCodeOpenImageVerify();
			} else if (openImageVerify == 0) {
				getSmsCodeClosedImageVerify();
			}
			break;
		case R.id.rl_finish:
			finish();
			break;

		case R.id.next:
			next();
			break;
		case R.id.tv_bind_account:
			// The bind-account screen gets the same identity extras but no phone number.
			Intent intent = new Intent(mContext, BindAccountActivity.class);
			intent.putExtra("third_login_username", mUsername);
			intent.putExtra("third_login_unionId", mUnionId);
			intent.putExtra("third_login_open_id", mOpenId);
			intent.putExtra("third_login_type", mThirdPlatType);
			intent.putExtra("third_login_nickname",mNickname);
			intent.putExtra("third_login_gender",gender);
			mContext.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops the entry pushed in init and onResume, and cancels a running timer so its ticks
		// stop updating the button after the activity is destroyed.
		ActivityStackUtils.getInstance().popActivity(this);
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Back simply closes this screen with finish, without calling super.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is pushed again on every resume as well as in init; how repeated pushes are
		// handled is up to ActivityStackUtils.
		ActivityStackUtils.getInstance().pushActivity(this);

	}
}
