/*
 * Drives a login screen that signs a user in either with a typed username and password or through
 * a third-party platform. On a successful login, the account's credentials are remembered in a
 * local table. Up to five remembered accounts can be picked or deleted from a drop-down popup.
 * init builds the views and registers the activity on the app bus, which onDestroy later
 * unregisters. Button taps arrive in onClick, which either starts a password request through
 * getData or starts a platform flow. A platform flow that finishes in a web view reports back as a
 * Webview_ThirdWebLoginEvent, which leads to requestThirdLogin. Both success paths store the user
 * in MyApplication, post a LoginEvent and finish the activity.
 */
package com.galbetra.forum.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.LoginDropDownAdapter;
import com.galbetra.forum.activity.login.RegistIdentifyPhoneActivity;
import com.galbetra.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.UsersEntity;
import com.galbetra.forum.entity.login.UserLoginEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.webview.oldwebview.Webview_ThirdWebLoginEvent;
import com.galbetra.forum.js.CookieUtil;
import com.galbetra.forum.util.ActivityStackUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.ThirdPlatLogin;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.ClearableEditText;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the login, register, forget, platform and drop-down controls. One
 * onClick therefore dispatches on the view ID.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_login)
    ActionProcessButton btnLogin;
    @Bind(R.id.btn_qq)
    ImageView btnQq;
    @Bind(R.id.btn_weibo)
    ImageView btnWeibo;
    @Bind(R.id.btn_weixin)
    ImageView btnWeixin;
    @Bind(R.id.username)
    ClearableEditText username;
    @Bind(R.id.password)
    ClearableEditText password;
    @Bind(R.id.regist)
    TextView regist;
    @Bind(R.id.con)
    RelativeLayout rl_thirdlogin_tip;
    @Bind(R.id.ll_third)
    LinearLayout ll_third;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.view_left)
    View view_left;
    @Bind(R.id.view_right)
    View view_right;
    @Bind(R.id.rl_view_password)
    RelativeLayout rl_view_password;
    @Bind(R.id.icon_view_password)
    ImageView icon_view_password;
    @Bind(R.id.icon_username)
    ImageView icon_username;
    @Bind(R.id.icon_password)
    ImageView icon_password;

    @Bind(R.id.image_dropdown)
    ImageView image_dropdown;
    @Bind(R.id.rl_dropdown)
    RelativeLayout rl_dropdown;
    @Bind(R.id.linear_name)
    LinearLayout linear_name;

    /**
     * Tracks whether the password is currently masked. It starts true, and the eye toggle in
     * initListener flips it on each tap.
     */
    private boolean viewPassword = true;

    @Bind(R.id.forget)
    TextView forget;

    /**
     * Built once in initViews and reused. It is shown when a web-login event arrives and cancelled
     * in requestThirdLogin's onAfter.
     */
    private Toast authorizeToast;

    @Override
    protected void setAppTheme() {

    }

    /**
     * The order matters here. ButterKnife.bind needs the layout set first, and initViews
     * dereferences the bound fields, so it must come after bind.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Removes this activity from the shared activity stack. onResume pushes it back, and
        // onDestroy removes it again.
        ActivityStackUtils.getInstance().popActivity(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registers the activity on the bus so the two onEvent methods receive events. It is
        // paired with unregister in onDestroy.
        MyApplication.getBus().register(this);
        initViews();
    }

    //用来登陆第三方平台
    private LoginApi<UsersEntity> thirdLoginApi;
    /**
     * Spinner dialog shown only while a third-party login request is in flight. onBefore shows it
     * and onAfter dismisses it.
     */
    private ProgressDialog thirdLoginDialog;
    /**
     * The has_find_password string resource is compared against this value. Only an exact "true"
     * shows the forget-password link.
     */
    public static final String HAS_FIND_PASSWORD = "true";

    /**
     * Sets up the whole screen. It hides or shows controls from string-resource flags and fills
     * the fields from the first remembered account, if there is one. It must run after
     * ButterKnife.bind, because it uses the bound fields.
     */
    private void initViews() {
        thirdLoginApi = new LoginApi<>();
        thirdLoginDialog = new ProgressDialog(mContext);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");
        authorizeToast = Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        // ENDLESS mode means setEnabled's progress calls show a running animation rather than a
        // percentage.
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The forget link gets a click listener only when it is shown. If the flag is anything
        // other than "true", the view is GONE and no listener is set.
        if (getResources().getString(R.string.has_find_password).equals(HAS_FIND_PASSWORD)) {
            forget.setVisibility(View.VISIBLE);
            forget.setOnClickListener(this);
        } else {
            forget.setVisibility(View.GONE);
        }

        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_dropdown.setOnClickListener(this);

        // Each platform button is shown only if its config flag is true. When all three flags are
        // false, the tip row and the button row are both hidden together.
        boolean hasQQLogin = Utils.getBooleanFromConfig(R.string.has_qq);
        boolean hasWechatLogin = Utils.getBooleanFromConfig(R.string.has_weixin);
        boolean hasWeiboLogin = Utils.getBooleanFromConfig(R.string.has_weibo);

        //根据是否支持第三方登陆来判断RelativeLayout View按钮的显示与否
        if (!hasQQLogin && !hasWechatLogin && !hasWeiboLogin) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasQQLogin) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }
            if (!hasWechatLogin) {
                btnWeixin.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);

            }
            if (!hasWeiboLogin) {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }

            // This runs only when the QQ button is gone and the other two are not both shown. For
            // example, with QQ off, Weibo on and WeChat off, view_left is hidden. With QQ off,
            // Weibo off and WeChat on, view_right is hidden. If both remaining buttons are shown,
            // or both are hidden, the dividers are left as set above.
            if (btnQq.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);
                }
            }
        }

        initListener();

        // Prefills the fields from index 0 of the remembered list. The popup is built only when
        // that list is non-empty. Otherwise the drop-down toggle is hidden and userNamePopView
        // stays null, which onClick checks before using it.
        List<UserLoginEntity> loginEntityList = MyApplication.getInstance().getUserLoginEntity();

        if (loginEntityList != null && loginEntityList.size() > 0) {
            username.setText(loginEntityList.get(0).getUserName());
            password.setText(loginEntityList.get(0).getUserPassword());

            initPopView(loginEntityList);
        } else {
            rl_dropdown.setVisibility(View.GONE);
        }


    }

    /**
     * Wires up the password eye toggle, the icons that react to text, and the clear buttons. It
     * must run after the fields are bound.
     */
    private void initListener() {
        rl_view_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap unmasks the password, because viewPassword starts true. Each tap
                // after that alternates between masked and unmasked, and swaps the eye icon to
                // match.
                if (viewPassword) {
                    viewPassword = false;
                    icon_view_password.setBackgroundResource(R.mipmap.icon_regist_show_password);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    viewPassword = true;
                    icon_view_password.setBackgroundResource(R.mipmap.icon_regist_hide_password);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Switches the username icon between its normal and entered image, depending on whether
        // the field is empty after each edit. The password watcher below does the same for the
        // password icon.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });

        // Clearing the username also clears the password, so a password is never left beside an
        // empty username.
        username.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                username.setText("");
                password.setText("");
            }
        });

        // Clearing the password touches only the password field.
        password.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                password.setText("");
            }
        });



    }

    /**
     * Popup that lists the remembered accounts. It stays null when there is nothing remembered.
     */
    private PopupWindow userNamePopView;

    /**
     * Builds the remembered-accounts popup around the given list, but does not show it. Tapping a
     * row copies that account into the fields. The delete action asks for confirmation, then
     * removes the row from the database and from the list.
     */
    private void initPopView(final List<UserLoginEntity> loginEntityList) {

        final LoginDropDownAdapter adapter =   new LoginDropDownAdapter(this, loginEntityList);
        // tempList points to the same list that was passed to the adapter. No copy is made here,
        // so the remove call below acts on that shared list.
        final List<UserLoginEntity> tempList = loginEntityList;

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_loginlist, null);

        final ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        listView.setAdapter(adapter);
        // Copies the chosen account's name and stored password into the fields, then closes the
        // popup.
        adapter.setOnClickPhoneListener(new LoginDropDownAdapter.OnClickPhoneListener() {
            @Override
            public void onClick(int postion) {

                username.setText(tempList.get(postion).getUserName());
                password.setText(tempList.get(postion).getUserPassword());
                userNamePopView.dismiss();

            }
        });

        // Opens a confirm dialog for the row at this position. Both buttons close the popup.
        adapter.setOnClickDeleteListener(new LoginDropDownAdapter.OnClickDeleteListener() {
            @Override
            public void onClick(final int postion) {

                AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this, R.style.PostOperateDialogTheme)
                        .setTitle("删除")
                        .setMessage("是否确定删除账号" + tempList.get(postion).getUserName() + "?")
                        .setPositiveButton("确定",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database delete is keyed by username and runs before the
                                // list removal, because tempList.get(postion) is read first.
                                // Reversing these two lines would delete the wrong row.
                                MyApplication.getInstance().deleteUserLoginData(tempList.get(postion).getUserName());
                                tempList.remove(postion);
                                adapter.notifyDataSetChanged();
                                userNamePopView.dismiss();
                                // When the last remembered account is deleted, the drop-down
                                // toggle is hidden, because there is nothing left to show.
                                if (tempList.size() == 0) {
                                    rl_dropdown.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userNamePopView.dismiss();
                            }
                        })
                        .create();
                dialog.show();


            }
        });

        // The popup spans the full width and wraps its height. The final true makes it focusable,
        // so it receives touches ahead of the screen behind it.
        userNamePopView = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        userNamePopView.setTouchable(true);
        userNamePopView.setOutsideTouchable(true);
        // A fully transparent background is set together with outside-touchable, so that tapping
        // outside the popup dismisses it.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        userNamePopView.setBackgroundDrawable(dw);

        // Every dismissal, whether by selection, deletion, outside tap or toggle, resets the arrow
        // to the expand icon. The toggle in onClick sets the collapse icon only when it opens the
        // popup.
        userNamePopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });


    }

    /**
     * Routes each tap by view ID. Only the listeners set in initViews can reach this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The trimmed values are used only for the empty checks. A username of "  " counts
                // as empty.
                String input_username = username.getText().toString().trim();
                String input_password = password.getText().toString().trim();
                if (StringUtils.isEmpty(input_username)) {
                    Toast.makeText(mContext,"用户名不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(input_password)) {
                    // With a username but no password, the username is still recorded with an
                    // empty password. If that name already exists in the table, its stored
                    // password is overwritten with an empty one. A new name with an empty password
                    // is not saved.
                    saveLoginInfoToDB(input_username,"");
                    Toast.makeText(this,"密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Locks the form and starts the button animation before the request. Each
                    // failure path in getData unlocks it again.
                    setEnabled(false);
                    // The raw text, without trimming, is what gets sent and later saved.
                    // Surrounding spaces in the password are therefore kept.
                    getData(username.getText().toString(), password.getText().toString());
                }

                break;

            case R.id.rl_dropdown:

                LogUtils.e("linear_dropdown","linear_dropdown");

                // The popup exists only if initPopView ran. Otherwise it stays null, and the tap
                // does nothing.
                if (userNamePopView != null) {
                    if (!userNamePopView.isShowing()) {
                        userNamePopView.showAsDropDown(linear_name);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        userNamePopView.dismiss();
                    }
                }
                break;

            case R.id.regist:
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;

            case R.id.forget:
                Bundle forgetBundle = new Bundle();
                // The URL comes from a string resource and is passed in the bundle under "url".
                // The type_find_password flag is passed as a separate extra.
                forgetBundle.putString("url", getResources().getString(R.string.find_password_url));
                Intent forgetIntent = new Intent(this, WebviewActivity.class);
                forgetIntent.putExtra("type_find_password",true);
                forgetIntent.putExtras(forgetBundle);
                startActivity(forgetIntent);
                break;

            case R.id.btn_qq://qq平台
                ThirdPlatLogin qqLogin;
                // If a platform's web flag is exactly "true", its web login page opens in
                // WebviewActivity, and the result comes back later through onEvent. Otherwise the
                // platform SDK flow is used. The Weibo and WeChat branches below follow the same
                // pattern.
                if (getString(R.string.qq_web).equals("true")) {
                    String weburl = mContext.getString(R.string.qq_web_url);
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", weburl);
                    startActivity(intent);
                } else {
                    String qq_sso = getString(R.string.support_sso_qq);

                    // The SSO resource string is parsed with Boolean.valueOf and then negated. For
                    // example, "true" becomes false and any other text becomes true for the third
                    // argument.
                    qqLogin = new ThirdPlatLogin(QZone.NAME, mContext, !Boolean.valueOf(qq_sso), this);
                    qqLogin.thirdPlatLogin();
                }
                break;
            case R.id.btn_weibo://新浪微博平台
                ThirdPlatLogin weiboLogin;

                if (getString(R.string.weibo_web).equals("true")) {
                    String weburl = mContext.getString(R.string.weibo_web_url);
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", weburl);
                    startActivity(intent);
                } else {

                    String weibo_sso = getString(R.string.support_sso_weibo);

                    weiboLogin = new ThirdPlatLogin(SinaWeibo.NAME, mContext, !Boolean.valueOf(weibo_sso), this);
                    weiboLogin.thirdPlatLogin();
                }
                break;

            case R.id.btn_weixin://微信平台
                ThirdPlatLogin wechatLogin;
                if (getString(R.string.weixin_web).equals("true")) {
                    String weburl = mContext.getString(R.string.weixin_web_url);
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", weburl);
                    startActivity(intent);
                } else {
                    // The WeChat SDK path is tried only when the package named in the
                    // wechat_package_name resource is installed. Otherwise a reminder toast is
                    // shown, and the method returns early.
                    if (!Utils.checkInstallApplication(mContext, mContext.getString(R.string.wechat_package_name))) {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String wechat_sso = getString(R.string.support_sso_weixin);
                    wechatLogin = new ThirdPlatLogin(Wechat.NAME, mContext, !Boolean.valueOf(wechat_sso), this);
                    wechatLogin.thirdPlatLogin();
                }
                break;

        }
    }


    /**
     * Sends a password login through a fresh LoginApi. The name and password are captured as
     * finals so that the asynchronous callbacks can save them later.
     */
    private void getData(String username, String password) {

        final String userName = username;
        final String userPassword = password;

        LoginApi<UsersEntity> account = new LoginApi<>();
        account.login(username, password, new QfResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                Log.d("QfResultCallback", "before");

            }


            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(LoginActivity.this, "网络请求失败..", Toast.LENGTH_SHORT).show();
                setEnabled(true);
                // A network failure unlocks the form and records the username with an empty
                // password, the same as a rejected login.
                saveLoginInfoToDB(userName,"");
                Log.d("QfResultCallback", "onerror");
            }

            @Override
            public void onResponse(final UsersEntity response) {
                super.onResponse(response);
                // The response is handled 1000 ms later on the login button's queue, so the button
                // animation keeps running for at least that long after the reply.
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A ret of 0 means success. The old tokens and cookies are cleared before
                        // the new user is stored in MyApplication.
                        if (response.getRet() == 0) {
                            MyApplication.setThird_app_token(null);
                            MyApplication.setWap_token(null);
                            CookieUtil.removeCookie(mContext);

                            MyApplication.getInstance().setIsLogin(true);
                            MyApplication.getInstance().setUserDataEntity(response.getData());//设置登录之后的用户信息实体
                            MyApplication.getInstance().setUid(response.getData().getUid());//设置登录之后的用户ID
                            MyApplication.getInstance().setUserName("" + response.getData().getUsername());//设置登录成功之后的用户名
                            // The parent-forum list is emptied so it is reloaded for the new user.
                            MyApplication.getInstance().getParentForumsList().clear();//登录成功后清空该集合

                            UserDataEntity userDataEntity = response.getData();
                            userDataEntity.save();

                            LoginEvent loginEvent = new LoginEvent();
                            loginEvent.setHas_received(response.getData().getHas_received());
                            MyApplication.getBus().post(loginEvent);

                            // Only a successful login saves the real password. The finish call
                            // after it closes the screen.
                            saveLoginInfoToDB(userName,userPassword);

                            finish();
                        } else {
                            // On any non-zero ret, the form is unlocked and the server's text is
                            // shown in a centred snackbar. The stored password for this name is
                            // then blanked.
                            setEnabled(true);
                            Snackbar snackbar = Snackbar
                                    .make(toolbar, "" + response.getText(), Snackbar.LENGTH_LONG);
                            LoginActivity.this.setSnackbarGravity(snackbar, Gravity.CENTER);
                            snackbar.show();
                            saveLoginInfoToDB(userName,"");
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Upserts a remembered account by username on a new background thread, so the ActiveAndroid
     * queries stay off the UI thread. Callers do not wait for it to finish.
     */
    public void saveLoginInfoToDB(final String userName, final String userPassword ) {

        new Thread() {

            @Override
            public void run() {
                // executeSingle returns the first row whose username matches, or null if there is
                // none.
                UserLoginEntity tempEntity = new Select().from(UserLoginEntity.class).where("username = ?", userName).executeSingle();
                List<UserLoginEntity> loginEntityList;

                // A new username is inserted only when the password is non-empty. Failed attempts
                // by an unknown name therefore leave no row.
                if (tempEntity == null) {
                    if (!userPassword.equals("")) {
                        tempEntity = new UserLoginEntity();
                        tempEntity.setUserName(userName);
                        tempEntity.setUserPassword(userPassword);
                        tempEntity.setLoginTime(Long.toString(new Date().getTime()));
                        tempEntity.save();

                        //只保留最新的五个用户信息
                        loginEntityList = MyApplication.getInstance().getUserLoginEntity();
                        // Deletes every entry at index 5 or above in the list returned by
                        // getUserLoginEntity, so at most five remain. Which five are kept depends
                        // on that list's order.
                        for (int i = 0; i < loginEntityList.size(); i++) {
                            if (i >= 5) {
                                loginEntityList.get(i).delete();
                            }
                        }
                    }

                } else {
                    // An existing row always takes the new password, even an empty one, and its
                    // login time is refreshed.
                    tempEntity.setUserPassword(userPassword);
                    tempEntity.setLoginTime(Long.toString(new Date().getTime()));
                    tempEntity.save();
                }
            }
        }.start();

    }

    /**
     * 使用webview登录第三方平台后的回调事件
     */
    public void onEvent(Webview_ThirdWebLoginEvent event) {
        // Receives the web-view third-party result through the bus. It shows the success toast,
        // then sends the platform identifiers to the server.
        String thirdLoginPlatType = event.getThirdLoginPlatType();
        String thirdLoginOpenId = event.getThirdLoginOpenId();
        String thirdLoginUnionId = event.getThirdLoginUnionId();
        String usernam = event.getUsername();
        LogUtils.e("Webview_ThirdWebLoginEvent", "type: "
                + thirdLoginPlatType
                + "; openid: "
                + thirdLoginOpenId
                + "; unionId: "
                + thirdLoginUnionId
                + "; username: "
                + usernam);
        // The toast is cancelled in requestThirdLogin's onAfter, so it lasts only while the
        // request runs.
        authorizeToast.show();
        requestThirdLogin(thirdLoginPlatType, thirdLoginOpenId, thirdLoginUnionId, usernam);
    }

    /**
     * Asks the server to log in with the platform's open ID, type and union ID. A ret of 0 logs
     * in, 1008 sends the user to phone binding, and any other code shows the server text.
     */
    private void requestThirdLogin(final String thirdLoginPlatType, final String thirdLoginOpenId, final String thirdLoginUnionId, final String loginUsername) {

        thirdLoginApi.requestThirdLogin(
                thirdLoginOpenId, thirdLoginPlatType, thirdLoginUnionId, new QfResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Locks the form and shows the spinner for the request. onAfter undoes both.
                setEnabled(false);

                if (null != thirdLoginDialog && !thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtils.e("requestThirdLogin", "onAfter");
                // The cleanup is wrapped in try, so a failure in the dialog or toast calls is only
                // printed.
                try {
                    setEnabled(true);
                    if (null != thirdLoginDialog && thirdLoginDialog.isShowing()) {
                        thirdLoginDialog.dismiss();
                    }
                    authorizeToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.e("thirdLogin", "requestError");
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(LoginActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UsersEntity response) {
                super.onResponse(response);
                try {
                    // The success path mirrors getData's, except that cookies are not cleared and
                    // no credentials are saved, because there is no password.
                    if (response.getRet() == 0) {
                        //将token置空
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        //登录成功
                        MyApplication.getInstance().setIsLogin(true);
                        //设置登录之后的用户信息实体
                        MyApplication.getInstance().setUserDataEntity(response.getData());
                        //设置登录之后的用户ID
                        MyApplication.getInstance().setUid(response.getData().getUid());
                        //设置登录之后的用户名
                        MyApplication.getInstance().setUserName("" + response.getData().getUsername());
                        //登录成功后，对集合进行删除操作
                        MyApplication.getInstance().getParentForumsList().clear();

                        UserDataEntity userDataEntity = response.getData();
                        userDataEntity.save();
                        // finish is called before the LoginEvent is posted. The bus event still
                        // reaches other subscribers.
                        finish();

                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setHas_received(userDataEntity.getHas_received());
                        MyApplication.getBus().post(loginEvent);
                    } else if (response.getRet() == 1008) {
                        //跳转到第三方登录绑定手机页面
                        final Activity activity = (Activity) mContext;
                        // Passes all four identifiers, plus the username from the event, to the
                        // phone-binding screen. This activity stays open.
                        Intent intent = new Intent(mContext, ThirdLoginBindPhoneActivity.class);
                        intent.putExtra("third_login_open_id", thirdLoginOpenId);
                        intent.putExtra("third_login_type", thirdLoginPlatType);
                        intent.putExtra("third_login_username", loginUsername);
                        intent.putExtra("third_login_unionId", thirdLoginUnionId);
                        Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reaches into the snackbar's own text view by its ID, so the message can be aligned, for
     * example centred.
     */
    private void setSnackbarGravity(Snackbar snackbar, int Gravity) {
        TextView tx = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

        tx.setGravity(Gravity);
    }


    /**
     * Locks or unlocks the form as one unit. Progress 1 starts the endless animation, and 0
     * returns the button to normal. The login button itself is never disabled.
     */
    private void setEnabled(boolean b) {
        if (b) {
            btnLogin.setProgress(0);

            toolbar.setEnabled(true);
            username.setEnabled(true);
            password.setEnabled(true);
            regist.setEnabled(true);
            forget.setEnabled(true);
            btnQq.setEnabled(true);
            btnWeibo.setEnabled(true);
            btnWeixin.setEnabled(true);
        } else {
            btnLogin.setProgress(1);

            toolbar.setEnabled(false);
            username.setEnabled(false);
            password.setEnabled(false);
            regist.setEnabled(false);
            forget.setEnabled(false);
            btnQq.setEnabled(false);
            btnWeibo.setEnabled(false);
            btnWeixin.setEnabled(false);
        }
    }

    /**
     * Unregisters from the bus so that events stop arriving after destruction, and removes the
     * activity from the shared stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityStackUtils.getInstance().popActivity(this);
    }

    /**
     * Pushes the activity onto the shared stack each time it resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityStackUtils.getInstance().pushActivity(this);
    }

    /**
     * Back simply closes the screen, the same as the close area in the toolbar.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Any LoginEvent on the bus closes this screen, including the one this activity posts after a
     * successful login.
     */
    public void onEvent(LoginEvent event) {
        finish();
    }
}
