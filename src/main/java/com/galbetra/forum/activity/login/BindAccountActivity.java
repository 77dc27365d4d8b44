/*
 * Lets a user who signed in through a third-party provider link that identity to an existing forum
 * account. The provider's ids and names arrive as intent extras in initView. Pressing login
 * validates the input and sends a bind request; only when that returns ret 0 does it run a
 * third-party login, which fills the application's session, saves the user, posts a LoginEvent and
 * clears the activity stack. The register link forwards the same extras to the phone-binding
 * screen instead.
 */
package com.galbetra.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.UsersEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.util.ActivityStackUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

/**
 * 第三方登录绑定已有账号
 * 1. 判断账号密码是否为空
 * 2. 判断用户名是否符合规则
 * 3. 绑定成功后进行第三方登录
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_password)
    EditText edit_password;
    @Bind(R.id.btn_login)
    ActionProcessButton btn_login;
    @Bind(R.id.tv_forget)
    TextView tv_forget;
    @Bind(R.id.tv_regist)
    TextView tv_regist;
    @Bind(R.id.btn_finish)
    RelativeLayout btn_finish;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_view_password)
    RelativeLayout rl_view_password;
    @Bind(R.id.icon_view_password)
    ImageView icon_view_password;
    @Bind(R.id.icon_username)
    ImageView icon_username;
    @Bind(R.id.icon_password)
    ImageView icon_password;

    /**
     * A single spinner dialog shared by the bind request and the login request that follows it.
     */
    private ProgressDialog dialog;
    /**
     * Created once with the success text so that requestThirdLogin can show it in onBefore and
     * cancel that same instance in onAfter.
     */
    private Toast toast;
    /**
     * true means the next tap on rl_view_password reveals the password; each tap flips the flag
     * and swaps the icon and transformation method together.
     */
    private boolean showPassword = true;

    /**
     * These empty defaults are overwritten in initView by getStringExtra, which returns null for
     * any extra the launching intent did not supply.
     */
    private String thirdLoginOpenId = "";
    private String thirdLoginType = "";
    private String thirdLoginUnionId = "";
    private String thirdLoginUsername = "";
    private String thirdLoginNickname = "";

    /**
     * Two API objects, typed by the reply entity each request parses: a simple ret/text reply for
     * the bind, and UsersEntity for the login.
     */
    private LoginApi<SimpleReplyEntity> loginApi = new LoginApi<>();
    private LoginApi<UsersEntity> thirdLoginApi = new LoginApi<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        // Registers with ActivityStackUtils so that clearActivityStack after a successful login
        // can close it along with the other screens; onDestroy pops it again.
        ActivityStackUtils.getInstance().pushActivity(this);
        // Must follow setContentView, because the @Bind fields are looked up in the content just
        // set.
        ButterKnife.bind(this);

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        toast = Toast.makeText(this,"绑定成功",Toast.LENGTH_SHORT);

        initView();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        // A string resource acts as a switch: only the exact text "true" shows the forgot-password
        // link, and only then is its click listener attached.
        String hasForget = mContext.getString(R.string.has_find_password);
        // ENDLESS mode makes setProgress(1) in setLoginViewEnabled show continuous progress rather
        // than a fixed fraction.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        if (hasForget.equals("true")){
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        }else{
            tv_forget.setVisibility(View.GONE);
        }

        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");
        LogUtils.e("BindAccountActivity", "initView===>>>mUnionId: " + thirdLoginUnionId + "\nthirdLoginNickname===>" + thirdLoginNickname);
        // Must run after ButterKnife.bind, since every listener is attached to a bound view.
        initListener();
    }

    private void initListener() {
        tv_regist.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        btn_login.setOnClickListener(this);
        rl_view_password.setOnClickListener(this);
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputContent = s.toString();
                // Swaps the username icon to its entered state as soon as the field holds any
                // text, including spaces, and back when it is empty.
                if (StringUtils.isEmpty(inputContent)) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputContent = s.toString();
                if (StringUtils.isEmpty(inputContent)) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.rl_view_password:
                if (showPassword) {
                    showPassword = false;
                    icon_view_password.setBackgroundResource(R.mipmap.icon_regist_show_password);
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPassword = true;
                    icon_view_password.setBackgroundResource(R.mipmap.icon_regist_hide_password);
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_login:
                requestBindAccount();
                break;
            case R.id.tv_regist:
                // Forwards all five third-party extras unchanged, so the phone-binding screen
                // receives the same identity, including any null values.
                Intent registIntent = new Intent(mContext, ThirdLoginBindPhoneActivity.class);
                LogUtils.e("ThirdLoginBindPhoneActivity", "tv_bind_account===>>>mUnionId: " + thirdLoginUnionId);
                registIntent.putExtra("third_login_username", thirdLoginUsername);
                registIntent.putExtra("third_login_unionId", thirdLoginUnionId);
                registIntent.putExtra("third_login_open_id", thirdLoginOpenId);
                registIntent.putExtra("third_login_type", thirdLoginType);
                registIntent.putExtra("third_login_nickname", thirdLoginNickname);
                finish();
                mContext.startActivity(registIntent);
                break;
            case R.id.tv_forget:
                Intent forgetIntent = new Intent(mContext, WebviewActivity.class);
                forgetIntent.putExtra("url", mContext.getString(R.string.find_password_url));
                mContext.startActivity(forgetIntent);
                break;
            default:
                break;
        }
    }


    private void requestBindAccount() {
        // Both fields are trimmed, so whitespace-only input counts as empty, and leading or
        // trailing spaces in the password are not sent.
        String bind_username = edit_username.getText().toString().trim();
        String bind_password = edit_password.getText().toString().trim();

        // Checks run in order and only the first failure is shown: with both fields empty the user
        // sees only the username message, and the format rule is checked only once both fields are
        // filled.
        if (StringUtils.isEmpty(bind_username)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(bind_password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isUsernameFormat(bind_username)) {
            Toast.makeText(this, "" + mContext.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
        } else {
            // An empty union id is replaced by null rather than sent as "". Because the field
            // itself changes, requestThirdLogin later sends null too.
            if (StringUtils.isEmpty(thirdLoginUnionId)){
                thirdLoginUnionId = null;
            }
            loginApi.requestBindAccount(thirdLoginOpenId, thirdLoginUnionId, thirdLoginType, "" + bind_username,"" + bind_password,
                    thirdLoginNickname, new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Inputs and the button stay disabled and the dialog stays up while the
                    // request runs; onAfter undoes both.
                    setLoginViewEnabled(false);
                    dialog.setMessage("正在绑定账号");
                    dialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    setLoginViewEnabled(true);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error = mContext.getString(R.string.http_request_failed);
                    Toast.makeText(BindAccountActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    // Only ret 0 moves on to the login request; any other value shows the server's
                    // text and leaves the user on this screen to retry.
                    if (response.getRet() == 0) {
                        requestThirdLogin();
                    } else {
                        String result = response.getText();
                        Toast.makeText(BindAccountActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }



    private void requestThirdLogin(){
        thirdLoginApi.requestThirdLogin(thirdLoginOpenId, thirdLoginType, thirdLoginUnionId, new QfResultCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setLoginViewEnabled(false);
                // The success toast is shown as the login request starts, because reaching this
                // callback means the bind already succeeded.
                toast.show();
                // The message changes only if the dialog is still showing; if it has been
                // dismissed, the login runs without the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.setMessage("绑定账号成功，正在登录");
                    dialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                setLoginViewEnabled(true);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cancels the success toast once the login finishes, whether it succeeded or
                // failed.
                if (toast != null) {
                    toast.cancel();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UsersEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // Clears both stored tokens, marks the app as logged in and stores the
                    // returned user, uid and username, then empties the cached parent forum list.
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.getInstance().setIsLogin(true);
                    MyApplication.getInstance().setUserDataEntity(response.getData());
                    MyApplication.getInstance().setUid(response.getData().getUid());
                    MyApplication.getInstance().setUserName("" + response.getData().getUsername());
                    MyApplication.getInstance().getParentForumsList().clear();
                    UserDataEntity userDataEntity = response.getData();
                    // Persists the returned user entity through its own save method.
                    userDataEntity.save();
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setHas_received(response.getData().getHas_received());
                    // Posts a LoginEvent carrying has_received to the application bus so
                    // subscribers can react to the new login.
                    MyApplication.getBus().post(loginEvent);
                    // Clears the activity stack, then finishes this screen as well.
                    ActivityStackUtils.getInstance().clearActivityStack();
                    finish();
                } else {
                    String result = response.getText();
                    Toast.makeText(BindAccountActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /**
     * 设置输入框和按钮是否可用
     *
     * @param enabled
     */
    private void setLoginViewEnabled(boolean enabled) {
        // Progress 0 puts the button back in its normal state and 1 starts the endless animation.
        // Both requests call this with false in onBefore and true in onAfter, so the controls are
        // locked only while a request is in flight.
        if (enabled) {
            btn_login.setProgress(0);
        } else {
            btn_login.setProgress(1);
        }
        edit_username.setEnabled(enabled);
        edit_password.setEnabled(enabled);
        btn_login.setEnabled(enabled);
        tv_regist.setEnabled(enabled);
        tv_forget.setEnabled(enabled);
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the pushActivity call in init.
        ActivityStackUtils.getInstance().popActivity(BindAccountActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the screen without any confirmation.
        finish();
    }
}
