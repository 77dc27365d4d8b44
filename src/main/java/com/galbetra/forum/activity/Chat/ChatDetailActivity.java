/*
 * Shows the settings screen for one chat partner, which has a header image, a profile link, a
 * report entry, a blacklist toggle and a clear-history action. init reads the partner's uid and
 * image URL from the launching intent, binds the views and seeds the blacklist icons from the
 * local contact-manager blacklist. The toggle's state is held only in which of imv_open and
 * imv_close is visible, and a visible imv_open means the partner is treated as blacklisted. Each
 * toggle first calls the server through ChatApi.requestBADMAN, then mirrors the change in the
 * local contact manager inside the callback. A single shared ProgressDialog shows while a request
 * runs.
 */
package com.galbetra.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.ReportActivity;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.chat.Chat_BadManEntity;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by the generated view binder when ButterKnife.bind runs in init, and
     * they are null before that call.
     */
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @Bind(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @Bind(R.id.rel_home)
    RelativeLayout rel_home;
    @Bind(R.id.rel_jubao)
    RelativeLayout rel_jubao;
    @Bind(R.id.rel_black)
    RelativeLayout rel_black;
    @Bind(R.id.rel_clear)
    RelativeLayout rel_clear;
    @Bind(R.id.imv_open)
    ImageView imv_open;
    @Bind(R.id.imv_close)
    ImageView imv_close;

    @Bind(R.id.ll_chatdetail)
    View ll_chatdetail;
    /**
     * The add and remove requests share this one dialog, and each request sets its own message in
     * onBefore before showing it.
     */
    private ProgressDialog followUserDialog;
    private String headimg = "";
    /**
     * The uid from the intent serves as the contact-manager username, the server user id, the
     * profile uid and the conversation id.
     */
    private String uid = "";

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView because it looks the views up in the
        // content that was just set.
        setContentView(R.layout.activity_chatdetail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        headimg = getIntent().getStringExtra("headimg");
        uid = getIntent().getStringExtra("uid");
        // The uid equal to the hxadmin_uid string resource gets no clear-history or blacklist
        // rows, and any other uid shows both rows.
        if (uid.equals(getResources().getString(R.string.hxadmin_uid))) {
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);
        } else {
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }
        followUserDialog = new ProgressDialog(mContext);
        followUserDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followUserDialog.setMessage("正在关注...");

        // setData and setListener touch bound views, and getBlackList reads uid, so these calls
        // must come after binding and after uid is read.
        setData();
        setListener();
        getBlackList();

        // api is assigned only here, and both blacklist methods also create it if it is still
        // null.
        api = new ChatApi<>();
    }

    /**
     * Scans the local blacklist usernames for uid. On the first match it posts message 1 and
     * stops. With no match the icons keep their layout defaults.
     */
    private void getBlackList() {
        List<String> blacklist = EMContactManager.getInstance().getBlackListUsernames();
        for (int i = 0; i < blacklist.size(); i++) {
            if (uid.equals(blacklist.get(i))) {
                handler.sendEmptyMessage(1);
                break;
            }
        }


    }

    /**
     * Only message 1 is handled, and it switches the icons to the blacklisted look. Any other what
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imv_open.setVisibility(View.VISIBLE);
                    imv_close.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    private void setData() {
        tv_chatdetail_title.setText("聊天详情");

        // Concatenating with an empty string turns a null extra into the text "null" before it is
        // parsed.
        civ_headimg.setImageURI(Uri.parse(headimg + ""));
    }


    private void setListener() {
        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v. getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rel_home:
                // Opening the profile requires a logged-in user, and otherwise the login screen
                // opens instead.
                if (MyApplication.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(this, PersonHomeActivity.class);
                    loginIntent.putExtra("uid", uid + "");
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rel_jubao:
                try {
                    Intent intent2 = new Intent(this, ReportActivity.class);
                    // A uid of "123" is passed as the integer 123 with belong_type 3. A
                    // non-numeric uid throws NumberFormatException, which is caught, so nothing
                    // opens.
                    intent2.putExtra("user_id", Integer.valueOf(uid));
                    intent2.putExtra("belong_type", 3);
                    startActivity(intent2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rel_black:

                // The visible icon decides the direction. If imv_open is showing, the partner
                // counts as blacklisted and is removed. Otherwise the partner is added.
                if (imv_open.getVisibility() == View.VISIBLE) {
                    removeOutBlacklist(uid);
                } else {
                    addUserToBlacklist(uid);
                }

                break;
            case R.id.rel_clear:
                createCancelFavorDialog();
                break;
            default:
                break;
        }

    }

    /**
     * 把当前用户加入到黑名单
     */
    private void addUserToBlacklist(final String username) {
        // Both messages are resolved before the request so the callback can use them as captured
        // finals.
        final String st1 = getResources().getString(R.string.Move_into_blacklist_success);
        final String st2 = getResources().getString(R.string.Move_into_blacklist_failure);
        if (api == null)
            api = new ChatApi<>();
        // Action code "0" asks the server to add the user to the blacklist.
        api.requestBADMAN("0", username, new QfResultCallback<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    followUserDialog.setMessage("正在加入黑名单...");
                    followUserDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (followUserDialog.isShowing()) {
                        followUserDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Chat_BadManEntity response) {
                super.onResponse(response);
                // A ret of 0 means the server accepted the request, and only then is the user
                // added to the local blacklist. If that local step throws EaseMobException, the
                // icons go back to the not-blacklisted look and the failure message is shown.
                if (response.getRet() == 0) {
                    try {

                        try {
                            if (followUserDialog.isShowing()) {
                                followUserDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EMContactManager.getInstance().addUserToBlackList(username, false);
                        imv_open.setVisibility(View.VISIBLE);
                        imv_close.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatDetailActivity.this, st1, Toast.LENGTH_LONG).show();

                    } catch (EaseMobException e) {
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        Toast.makeText(ChatDetailActivity.this, st2, Toast.LENGTH_LONG).show();

                    }
                } else {
                    // Any other ret shows the server's text, and the concatenation shows "null"
                    // rather than failing when that text is absent.
                    Toast.makeText(mContext, response.getText() + "", Toast.LENGTH_SHORT).show();
                    try {

                        if (followUserDialog.isShowing()) {
                            followUserDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }


    /**
     * 把当前用户移除黑名单
     */
    private void removeOutBlacklist(final String tobeRemoveUser) {
        if (api == null)
            api = new ChatApi<>();
        // Action code "1" asks the server to remove the user from the blacklist.
        api.requestBADMAN("1", tobeRemoveUser, new QfResultCallback<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    followUserDialog.setMessage("正在移出黑名单...");
                    followUserDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (followUserDialog.isShowing()) {
                        followUserDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Chat_BadManEntity response) {
                super.onResponse(response);
                // The dialog is dismissed on every response, before the local removal runs.
                try {
                    if (followUserDialog.isShowing()) {
                        followUserDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This local removal runs on every response without reading the returned ret.
                    EMContactManager.getInstance().deleteUserFromBlackList(tobeRemoveUser);

                    imv_open.setVisibility(View.INVISIBLE);
                    imv_close.setVisibility(View.VISIBLE);
                    Toast.makeText(ChatDetailActivity.this, "移出黑名单成功", Toast.LENGTH_LONG).show();

                } catch (EaseMobException e) {
                    e.printStackTrace();
                    // The failure path posts its icon reset and toast through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imv_open.setVisibility(View.VISIBLE);
                            imv_close.setVisibility(View.INVISIBLE);
                            Toast.makeText(ChatDetailActivity.this, "移出黑名单失败", Toast.LENGTH_LONG).show();
                        }
                    });


                }
            }
        });


    }

    /**
     * 确认后清空与该用户的聊天记录
     */
    private void createCancelFavorDialog() {
        // Nothing is cleared until the OK button is pressed. Cancelling or touching outside the
        // dialog only closes it.
        final Custom2btnDialog dialog = new Custom2btnDialog(mContext, R.style.DialogTheme);

        dialog.setCanceledOnTouchOutside(true);
        dialog.showInfo("是否确定清空记录?", mContext.getString(R.string.sure), mContext.getString(R.string.cancel));

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the local conversation with this uid and sends no server request.
                EMChatManager.getInstance().clearConversation(uid);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The api is typed to Chat_BadManEntity, the response type both blacklist callbacks expect.
     */
    private ChatApi<Chat_BadManEntity> api;

    @Override
    public void onBackPressed() {
        // Back closes the screen with finish.
        finish();
    }
}
