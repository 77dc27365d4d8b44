/*
 * Screen for composing a forum reply, driven by intent extras that identify the thread, post,
 * board and the user being replied to. init reads those extras with empty-string fallbacks, builds
 * the photo and emoji adapters and calls initView, which wires the bottom toolbar panels and a
 * text watcher that recolors the publish button. Publishing copies the trimmed text and the
 * app-wide selected image list into a ForumReplyEntity and hands it to UpLoadService, then closes.
 * Every close goes through the overridden finish, which asks for confirmation when text or
 * selected images remain, unless the flag raised by the publish click is set.
 */
package com.galbetra.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.ForumPublishPhotoAdapter;
import com.galbetra.forum.activity.Forum.adapter.Forum_Publish_EmojiPagerAdapter;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.entity.forum.ForumReplyEntity;
import com.galbetra.forum.service.UpLoadService;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.Custom2btnDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表页面
 */

public class PostPublicActivity extends BaseActivity {

    /**
     * Intent extra keys read in init; callers must store these values as strings, since init reads
     * them with getString.
     */
    public static final String T_ID = "t_id";
    public static final String P_ID = "p_id";
    public static final String F_ID = "fid";
    public static final String R_ID = "r_Id";
    public static final String R_NAME = "r_Name";
    public static final String TOUCH_ID = "replyId";//被回复的用户ID
    public static final String F_TITLE = "threadtitle";
    /**
     * Defaults are empty strings so the values can be copied into the reply entity without null
     * checks; only fid can end up null.
     */
    private String tId = "";
    private String pId = "";
    private String touid = "";
    private String r_authorid = "";
    private String pName = "";
    /**
     * Never reassigned in the shown code, so initView seeds the editor from this empty value.
     */
    private String content = "";
    private String threadtitle = "";

    //从web页面发起的发表帖子
    private boolean isWebviewPublishForum = false;
    /**
     * True only while the publish click runs publishForum, so the finish call inside publishForum
     * skips the discard prompt.
     */
    private boolean finishActiityByPublishBtn = false;//判断是否发表按钮关闭的页面
    //判断发表内容是否为空
    private boolean hasContent = false;
    //判断是否是编辑待发表的帖子
    private boolean editPublishFailedForum = false;

    @Bind(R.id.publish_forum_toolbar)
    Toolbar toolbar;

    @Bind(R.id.lin_bottom)
    LinearLayout linBottom;
    @Bind(R.id.lin_add_img)
    LinearLayout linAddImg;
    @Bind(R.id.lin_face)
    LinearLayout linFace;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.forum_publish_et_content)
    EditText edit_forumPublishContent;
    @Bind(R.id.img_photo)
    ImageView imgPhoto;
    @Bind(R.id.img_face)
    ImageView imgFace;
    @Bind(R.id.img_keyboard)
    ImageView imgKeyBoard;
    @Bind(R.id.photo_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    @Bind(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @Bind(R.id.tv_forum_publish)
    TextView tv_forum_publish;

    /**
     * Shows the chosen photos in a horizontal list; it is refilled from the app-wide selection
     * when the photo picker returns.
     */
    private ForumPublishPhotoAdapter adapter;
    private Forum_Publish_EmojiPagerAdapter emojiAdapter;
    /**
     * Request codes. Only REQUEST_CODE_PHOTO is handled in onActivityResult, so a result from the
     * board picker started with CODE_SELECT_FORUM is only passed to super.
     */
    public static final int CODE_SELECT_FORUM = 100;// 跳转到选择版块页面
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * Created once in initView and reused by every close attempt; its button listeners are
     * replaced each time it is shown.
     */
    private Custom2btnDialog dialog;//退出的时候提示框
    private String fid;

    /**
     * Overrides the base hook with an empty body, so this class applies no theme of its own.
     */
    @Override
    protected void setAppTheme() {
    }

    /**
     * The layout and binding must come first, because setSupportActionBar and initView use the
     * bound views.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Zero insets let the toolbar's custom content start at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        // getExtras() is null when the intent has no extras; the catch turns that
        // NullPointerException into an empty value instead of a crash.
        try {
            tId = getIntent().getExtras().getString(T_ID, "");
        } catch (Exception e) {
            tId = "";
        }

        try {
            pId = getIntent().getExtras().getString(P_ID, "");
        } catch (Exception e) {
            pId = "";
        }

        try {
            r_authorid = getIntent().getExtras().getString(R_ID, "");
        } catch (Exception e) {
            r_authorid = "";
        }

        try {
            pName = getIntent().getExtras().getString(R_NAME, "");
        } catch (Exception e) {
            pName = "";
        }

        try {
            touid = getIntent().getExtras().getString(TOUCH_ID, "");
        } catch (Exception e) {
            touid = "";
        }

        try {
            threadtitle = getIntent().getExtras().getString(F_TITLE, "");
        } catch (Exception e) {
            threadtitle = "";
        }

        // Unlike the reads above, this one has no guard: getStringExtra returns null for a missing
        // key, so fid may reach the entity as null.
        fid = getIntent().getStringExtra(F_ID);


        // Both adapters must exist before initView, which attaches them to the recycler and the
        // pager.
        adapter = new ForumPublishPhotoAdapter(this);

        emojiAdapter = new Forum_Publish_EmojiPagerAdapter(getSupportFragmentManager());

        initView();
    }

    /**
     * Single handler for the three ids bound by the ViewBinder, all delivered through debounced
     * listeners.
     */
    @OnClick({R.id.rl_finish, R.id.select_forums_layout, R.id.tv_forum_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:// 关闭页面
                // Goes through the overridden finish, so the user is asked to confirm first when a
                // draft exists.
                this.finish();
                break;

            case R.id.select_forums_layout:// 跳转到选择版块页面
                Intent intent = new Intent(mContext, ForumPublishSelectActivity.class);
                startActivityForResult(intent, CODE_SELECT_FORUM);
                break;

            case R.id.tv_forum_publish:// 发表贴子
                // The flag is raised only for the length of publishForum so that its finish call
                // closes directly, then lowered so later closes prompt again. If publishing stops
                // early (not logged in, or empty text), nothing closes and the flag just resets.
                finishActiityByPublishBtn = true;
                publishForum();
                finishActiityByPublishBtn = false;
                break;
        }
    }

    /**
     * 发表贴子
     */
    private void publishForum() {
        // A logged-out user gets a toast and the login screen, while the draft and this screen
        // stay open.
        if (!MyApplication.getInstance().isLogin()) {
            Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            // The trimmed text is both checked and sent, so input that is only whitespace counts
            // as empty and is refused with a toast.
            String forumPublistContent = edit_forumPublishContent.getText().toString().trim();
            if (StringUtils.isEmpty(forumPublistContent)) {
                Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                    ForumReplyEntity replyEntity = new ForumReplyEntity();
                    replyEntity.setTid(tId);
                    replyEntity.setPid(pId);
                    replyEntity.setFid(fid);
                    replyEntity.setTouid(touid);
                    replyEntity.setQuoteuid(r_authorid);
                    replyEntity.setThreadtitle(threadtitle);
                    replyEntity.setContent(forumPublistContent);
                    List<ForumReplyEntity.ReplyImageEntity> tempList = new ArrayList<ForumReplyEntity.ReplyImageEntity>();
                    for (String imagePath : MyApplication.getInstance().getmSeletedImg()) {
                        ForumReplyEntity.ReplyImageEntity imagePathEntity = new ForumReplyEntity.ReplyImageEntity();
                        if (imagePath.startsWith("file://")) {
                            imagePath = imagePath.replace("file://", "");
                        }
                        imagePathEntity.setPath(imagePath);
                        tempList.add(imagePathEntity);
                    }
                        replyEntity.setReplyImageList(tempList);
                        // The entity travels as a Serializable under reply_content with type 1,
                        // and the upload runs in the service, so this screen can close at once.
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("reply_content", replyEntity);
                        intent.putExtras(bundle);
                        startService(intent);
                        hideKeyboard();
                        // Because the publish flag is set, this finish hides the keyboard,
                        // dismisses the dialog and closes without a prompt.
                        finish();
            }
        }
    }

    /**
     * 得到选择图片的集合，返回给recyclerView
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither resultCode nor data is checked, so after any photo result the adapter is
        // refilled from the app-wide selection.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:// 选择图片
                    adapter.addData(MyApplication.getInstance().getmSeletedImg());
                break;
        }
    }

    private void initView() {
        // The dialog must exist before any close path runs, since finishForumPublishActivity
        // dismisses it unconditionally.
        dialog = new Custom2btnDialog(mContext);
        // 初始化底部的按钮
        initBottomView();

        // Seeds the editor from content through MatcherStringUtils; the hint names the user being
        // replied to, and an empty pName leaves just the prefix and a space.
        edit_forumPublishContent.setText(MatcherStringUtils.getQianFanContentEtidText(this, edit_forumPublishContent, content));
        edit_forumPublishContent.setHint("回复 " + pName);

        // 照片recyclerview横向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the selected photos out in a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // 表情
        emojiViewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emojiViewpager);

        // Only afterTextChanged acts. It recomputes hasContent from the untrimmed text, so any
        // character, a space included, turns the button blue.
        edit_forumPublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断是否有输入文字内容
                if (!StringUtils.isEmpty(edit_forumPublishContent.getText().toString())) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
                setPublishButtonBlue();
            }
        });
    }

    // 初始化底部的按钮
    private void initBottomView() {
        // All panels start hidden with only the face icon shown. Each handler below puts the four
        // views into one of three states: photo panel open, emoji panel open with the keyboard
        // icon, or both panels closed with the face icon.
        linAddImg.setVisibility(View.GONE);
        linFace.setVisibility(View.GONE);
        imgKeyBoard.setVisibility(View.GONE);

        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.VISIBLE);
                // The keyboard is hidden whenever a bottom panel is opened.
                hideKeyboard();
            }
        });

        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.VISIBLE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.GONE);
                imgKeyBoard.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

        imgKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
                imgKeyBoard.setVisibility(View.GONE);
                // toggleSoftInput flips the keyboard's current state; reaching this icon means the
                // emoji path hid the keyboard, so here it brings the keyboard back.
                changeKeyboardState();
            }
        });

        // Tapping the editor resets the bottom bar to the plain state: both panels closed and the
        // face icon shown.
        edit_forumPublishContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
                imgKeyBoard.setVisibility(View.GONE);
            }
        });

        // A focus change in either direction applies the same plain state as a tap.
        edit_forumPublishContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
                imgKeyBoard.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 设置发表按钮的颜色，根据用户是否有输入
     */
    private void setPublishButtonBlue() {
        // The color tracks only hasContent, which the text watcher updates after every edit.
        if (hasContent) {
            tv_forum_publish.setTextColor(ContextCompat.getColor(mContext, R.color.color_21adfd));
        } else {
            tv_forum_publish.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The toolbar's window token identifies the whole window, so this hides the keyboard
        // whichever view has focus.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * 打开软键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        imm.showSoftInput(edit_forumPublishContent, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示或者隐藏输入法
     */
    private void changeKeyboardState() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 页面关闭方法
     */
    @Override
    public void finish() {
        // Every close comes here, including the one in publishForum and the back-button path; only
        // the publish flag skips the discard check.
        if (finishActiityByPublishBtn) {
            finishForumPublishActivity();
        } else {
            checkInputPublishContent();
        }
    }

    /**
     * 检查
     */
    private void checkInputPublishContent() {
        // 如果没有文字和图片，就直接finish,否则弹出提示框
        String forumPublistContent = edit_forumPublishContent.getText().toString().trim();
        // Closes at once when the trimmed text is empty and the shared image list is null or
        // empty; a single selected image is enough to bring up the prompt.
        if (StringUtils.isEmpty(forumPublistContent) && (MyApplication.getInstance().getmSeletedImg() == null || MyApplication.getInstance().getmSeletedImg().size() == 0)) {
            finishForumPublishActivity();
        } else {
            dialog.showInfo(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok), mContext.getString(R.string.cancel));
            // Listeners are reassigned on each show, so OK always closes through the direct path,
            // which also dismisses the dialog.
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishForumPublishActivity();
                }
            });

            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Direct close path: hides the keyboard, dismisses the dialog, then calls the base finish, so
     * the override's check is skipped.
     */
    private void finishForumPublishActivity() {

        hideKeyboard();

        dialog.dismiss();

        super.finish();
    }

    /**
     * 返回按钮时的判断
     */
    @Override
    public void onBackPressed() {

        // 如果没有文字和图片，就直接finish,否则弹出提示框
        String forumPublistContent = edit_forumPublishContent.getText().toString().trim();
        // Same test as checkInputPublishContent. When it passes, finish runs that test again and
        // closes directly.
        if (StringUtils.isEmpty(forumPublistContent) && (MyApplication.getInstance().getmSeletedImg() == null || MyApplication.getInstance().getmSeletedImg().size() == 0)) {
            finish();
        } else {
            dialog.showInfo(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok), mContext.getString(R.string.cancel));
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishForumPublishActivity();
                }
            });

            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the toolbar is still bound, since hideKeyboard reads its
        // window token; unbind then nulls the fields.
        hideKeyboard();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
