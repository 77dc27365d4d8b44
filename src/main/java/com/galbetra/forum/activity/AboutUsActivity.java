/*
 * Shows an About screen with the app name and version, a disclaimer entry and a channel form that
 * stays hidden until revealed. init inflates the layout, binds the views, sets up the toolbar,
 * creates the shared OtherApi and then registers this activity as the click listener for five
 * views. onClick dispatches on the view id. Tapping the logo asks the server whether this is a new
 * install and shows the content panel if it is. Sending a non-empty channel posts it and hides the
 * panel again on success. Results and failures are reported with toasts.
 */
package com.galbetra.forum.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.OtherApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.IsNewInstallEntity;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.squareup.okhttp.Request;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.name_and_version)
    TextView nameAndVersion;
    @Bind(R.id.ll_logo)
    LinearLayout llLogo;
    @Bind(R.id.chanel)
    EditText chanel;
    @Bind(R.id.send)
    Button send;
    @Bind(R.id.version)
    RelativeLayout version;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.disclaimer)
    TextView disclaimer;
    @Bind(R.id.bottom)
    LinearLayout bottom;
    @Bind(R.id.disclaimer_content)
    TextView tv_disclaimer_content;
    /**
     * This is the only API instance, and both request methods use it. It is assigned in init
     * before initListener runs, so it is already set by the time any click can reach onClick.
     */
    OtherApi<IsNewInstallEntity> api;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because bind looks up required
        // views in it and throws if they are absent.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Zero insets let toolbar children start flush with its edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after the previous line; the layout's own
        // views then stand in for the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        api = new OtherApi<>();

        try {
            // There is no separator before the version, so an app name "Forum" with versionName
            // "2.1" shows "Forumv2.1". If the package lookup fails, the text keeps its layout
            // default.
            nameAndVersion.setText(getString(R.string.app_name) + "v" + getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initListener();
    }

    private void initListener() {
        btnBack.setOnClickListener(this);
        llLogo.setOnClickListener(this);
        send.setOnClickListener(this);
        disclaimer.setOnClickListener(this);
        tv_disclaimer_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in initListener reach this switch. Any other id matches
        // no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_logo:
                requestIsNewInstall();
                break;
            case R.id.send:
                String channel = chanel.getText().toString();
                // Only a non-empty entry is sent. Otherwise a toast asks for the channel number
                // and no request is made.
                if (!StringUtils.isEmpty(channel)) {
                    requestFillChannel(channel);
                } else {
                    Toast.makeText(this, "请输入渠道号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.disclaimer:
                // Opens the bundled disclaimer HTML from the app assets in WebviewActivity, with a
                // boolean extra that marks where the request came from.
                Intent i = new Intent(this, WebviewActivity.class);
                i.putExtra("url", "file:///android_asset/mianzeshenming.html");
                i.putExtra("webview_from_mianze_notice", true);
                startActivity(i);
                break;
            case R.id.disclaimer_content:
                // Hands the link to Utils.externalWebView rather than the in-app WebviewActivity.
                Utils.externalWebView(AboutUsActivity.this, "http://platform-vendor.example");
                break;
        }
    }

    /**
     * On success the panel is hidden again, so the form can only be used once more after another
     * logo tap reveals it.
     */
    private void requestFillChannel(String channel) {
        api.request_fillChannel(channel, new QfResultCallback<IsNewInstallEntity>() {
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
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(IsNewInstallEntity response) {
                super.onResponse(response);
                // ret 0 counts as success. Any other ret shows the same failure toast as a network
                // error in onError.
                if (response.getRet() == 0) {
                    Toast.makeText(AboutUsActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
                    content.setVisibility(View.GONE);
                } else {
                    Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestIsNewInstall() {
        api.requset_isNewInstall(new QfResultCallback<IsNewInstallEntity>() {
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
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(IsNewInstallEntity response) {
                super.onResponse(response);
                // getData is read only when ret is 0. A server failure never reaches the install
                // check.
                if (response.getRet() == 0) {

                    // Only the value 1 reveals the channel panel. Any other value, such as 0,
                    // leaves it as it was and shows a toast saying this is not a first install.
                    if (response.getData().getIs_new_install() == 1) {
                        content.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(AboutUsActivity.this, "您不是第一次安装", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Both the system back key and the btn_back case in onClick end up here, and both close the
     * activity with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
