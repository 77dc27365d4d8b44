/*
 * Lets a logged-in user write a forum post with a title, body, images and emoji, then hands it to
 * a background upload. init reads the target forum from intent extras, falls back to the default
 * forum in the application's base settings, optionally reloads a failed post from the
 * ActiveAndroid table, builds the views, and fetches base settings from the server only when a
 * forum id or name is still empty. Publishing saves the post and its image paths as
 * Forum_PublishEntity rows, starts UpLoadService with the row id and closes the screen. The list
 * of selected images lives in MyApplication and is read by the photo adapter, the picker result
 * and the exit checks. finish and onBackPressed ask for confirmation when something has been
 * entered, unless the close came from the publish button.
 */
package com.galbetra.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.ForumPublishPhotoAdapter;
import com.galbetra.forum.activity.Forum.adapter.Forum_Publish_EmojiPagerAdapter;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.Forum_PublishEntity;
import com.galbetra.forum.entity.home.BaseSettingEntity;
import com.galbetra.forum.event.SearchUrlEvent;
import com.galbetra.forum.event.webview.QfH5_JumpPostThread_CancelEvent;
import com.galbetra.forum.service.UpLoadService;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.squareup.okhttp.Request;

public class ForumPublishActivity extends BaseActivity {

    /**
     * Request code for ForumPublishSelectActivity; onActivityResult matches it to take the chosen
     * forum's id and name.
     */
    public  static final int CODE_SELECT_FORUM  =100;
    /**
     * Intent extra keys read in init for the forum name and id.
     */
    public static final String F_NAME = "fname";
    public static final String F_ID = "fid";

    /**
     * fid is kept as a string and only parsed to an Integer when the post is saved; an empty value
     * means no forum is known yet. content is the starting body text, from the "content" extra or
     * a failed draft, and is written into the editor once in initView.
     */
    private String fid="", fname="",content="";
    /**
     * Request code under which a returning image picker makes onActivityResult reload the photo
     * adapter from the shared selected-image list.
     */
    public static final int REQUEST_CODE_PHOTO = 520;


    @Bind(R.id.publish_forum_toolbar)
    Toolbar toolbar;

    @Bind(R.id.publish_forum_title)
    TextView publish_forum_title;

    @Bind(R.id.lin_bottom)
    LinearLayout linBottom;
    @Bind(R.id.lin_add_img)
    LinearLayout linAddImg;
    @Bind(R.id.lin_face)
    LinearLayout linFace;

    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @Bind(R.id.forum_publish_et_title)
    EditText edit_forumPublishTitle;
    @Bind(R.id.forum_publish_et_content)
    EditText edit_forumPublishContent;

    @Bind(R.id.img_photo)
    ImageView imgPhoto;
    @Bind(R.id.img_face)
    ImageView imgFace;

    @Bind(R.id.photo_recyclerview)
    RecyclerView recyclerView;

    @Bind(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    @Bind(R.id.circleIndicator)
    CircleIndicator circleIndicator;

    @Bind(R.id.tv_forum_publish)
    TextView tv_forum_publish;

    private ForumPublishPhotoAdapter adapter;
    private Forum_Publish_EmojiPagerAdapter emojiAdapter;
    private HomeApi<BaseSettingEntity> baseapi;
    /**
     * Confirmation dialog created in initView; its OK and cancel listeners are set again each time
     * a close needs confirming.
     */
    private Custom2btnDialog dialog;

    /**
     * Title preset from a failed draft; otherwise it stays empty.
     */
    private String publishTitle = "";

    private boolean isWebviewPublishForum = false;//是否是从webview中切入进来的发帖页面
    private boolean finishActiityByPublishBtn = false;//是否已经点击了Publish发帖按钮，再关闭该界面
    private boolean hasContent = false;//发帖的内容,是否已经有字了...
    private boolean editPublishFailedForum = false;//是否是编辑“发布失败”帖子
    /**
     * Used as the row id both when the draft is loaded and when its image rows are deleted on
     * publish.
     */
    public String editItemDB_id = "";//编辑“发布失败”帖子,获取到的点击帖子的DBID


    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0,0);

        // getExtras() returns null when the intent carries no extras; each try block turns that,
        // or any other failure, into an empty string so the fallbacks below apply.
        try {
            this.fid= getIntent().getExtras().getString(F_ID,"");
        }catch (Exception e){
            this.fid="";
        }
        try {
            this.fname= getIntent().getExtras().getString(F_NAME,"");
        }catch (Exception e){
            this.fname="";
        }
        try {
            this.content=getIntent().getExtras().getString("content","");
        }catch (Exception e){
            this.content="";
        }
        Log.e("init","fid==>"+fid+"==fname==>"+fname+"==content=>"+content);

        // An empty fid or fname is filled from the base settings cached in MyApplication; if
        // reading them throws, the value stays empty and the check at the end of init requests the
        // settings from the server.
        try {
            if (StringUtils.isEmpty(this.fid)){
               this.fid= ""+ MyApplication.getInstance().getBaseSettingEntity().getDefault_fid();
            }

        }catch (Exception e){
            this.fid="";
        }

        try {
            if (StringUtils.isEmpty(this.fname)){
               this.fname=""+ MyApplication.getInstance().getBaseSettingEntity().getDefault_fname();
            }
        }catch (Exception e){
           this.fname="";
        }

        isWebviewPublishForum = getIntent().getBooleanExtra("webview_publish_forum",false);//是否是从webview中切入进来的发帖页面

        // The adapters must exist before getEditPublishFailedForum, which adds the draft's images
        // to the photo adapter.
        adapter = new ForumPublishPhotoAdapter(this);
        emojiAdapter = new Forum_Publish_EmojiPagerAdapter(getSupportFragmentManager());
        baseapi = new HomeApi<>();

        // Runs before initView because it overwrites publishTitle, content, fid and fname, which
        // initView then writes into the views.
        getEditPublishFailedForum();

        initView();
        initListener();


        // Checked after the draft has been loaded, so a draft that carries both values never
        // triggers the network request.
        if (StringUtils.isEmpty(this.fid)||StringUtils.isEmpty(this.fname)){
            requestBaseInfo();
        }

    }

    /**
     * Fetches base settings, stores them app-wide and replaces fid and fname with the server's
     * default forum. The publish button is disabled from onBefore to onAfter, so it cannot be
     * tapped while the request runs. An error or a nonzero ret only logs and leaves fid and fname
     * as they were.
     */
    private void requestBaseInfo() {
        baseapi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {
            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                mLoadingView.showLoading(false);
                tv_forum_publish.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mLoadingView.dismissLoadingView();
                tv_forum_publish.setEnabled(true);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                super.onError(request, e);
                LogUtils.e("ForumPublishActivity", "getBaseSetting HttpError");
            }

            @Override
            public void onResponse(BaseSettingEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    if (response.getData()!=null){
                        MyApplication.getInstance().setBaseSettingEntity(response.getData());
                        MyApplication.getInstance().setForum_compress_rate(response.getData().getForum_compress_rate()+"");
                        MyApplication.getInstance().setSide_compress_rate(response.getData().getSide_compress_rate()+"");
                        //启动搜索url的订阅获取搜索返回值
                        if (!StringUtils.isEmpty(response.getData().getSearch_url())) {
                            // SearchUrlEvent is posted to the bus 2500 ms later and
                            // setIsHasSearch(1) is recorded at that same moment; without a search
                            // URL the flag becomes 0 at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.getBus().post(new SearchUrlEvent());
                                    MyApplication.getInstance().setIsHasSearch(1);
                                }
                            }, 2500);
                        } else {
                            MyApplication.getInstance().setIsHasSearch(0);
                        }

                        // Assigned unconditionally, so a forum chosen in the selector while the
                        // request was still running is replaced by the default.
                        fid=""+response.getData().getDefault_fid();
                        fname=response.getData().getDefault_fname();
                        publish_forum_title.setText(fname);

                    }

                } else {
                    LogUtils.e("ForumPublishActivity", "getBaseSetting失败");
                }
            }
        });
    }

    /**
     * When the editPublishFailedForum extra is true, loads the Forum_PublishEntity row whose id is
     * the edit_item_database_id extra and copies its title, body, forum id and name into the
     * fields. The shared selected-image list is cleared and refilled with the row's local image
     * paths, so those are the images a new publish saves. The result of executeSingle is used
     * directly, so the id must match a stored row.
     */
    private void getEditPublishFailedForum() {
        editPublishFailedForum = getIntent().getBooleanExtra("editPublishFailedForum",false);//是否是编辑“发布失败”帖子
        if (editPublishFailedForum) {
            editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
            Forum_PublishEntity edit_bean = new Select().from(Forum_PublishEntity.class).where(" id = ? ", editItemDB_id).executeSingle();
            publishTitle = edit_bean.getForumTitle();
            content = edit_bean.getForumContent();
            fid=""+edit_bean.getFid();
            fname=""+edit_bean.getFname();
            MyApplication.getmSeletedImg().clear();

            for (Forum_PublishEntity.ForumImagePathEntity imagePath : edit_bean.imagePaths()) {
                MyApplication.getmSeletedImg().add(""+imagePath.getLocalImagePath());
            }

            adapter.addData(MyApplication.getmSeletedImg());
        }
    }

    /**
     * Needs the bound views and the loaded draft, since it fills the title, body and forum name
     * from the fields.
     */
    private void initView() {
        dialog = new Custom2btnDialog(mContext);

        initBottomView();

        publish_forum_title.setText(fname);

        edit_forumPublishTitle.setText(publishTitle);
        edit_forumPublishContent.setText(MatcherStringUtils.getQianFanContentEtidText(this,edit_forumPublishContent,this.content));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the selected photos scroll as a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        emojiViewpager.setAdapter(emojiAdapter);
        // The indicator is attached only after the pager has its adapter.
        circleIndicator.setViewPager(emojiViewpager);

        //设置发帖EditText的输入监听
        edit_forumPublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(edit_forumPublishContent.getText().toString())) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
                setPublishButtonBlue();
            }
        });

        // Focus starts in the body; if it was not focused before, this fires its focus listener
        // and hides both bottom panels.
        edit_forumPublishContent.requestFocus();

    }

    private void initListener() {
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes the finish at the end of publishForum skip the confirmation
                // dialog and the webview cancel event; making the button unclickable keeps a
                // second tap from saving the post twice. Each early return in publishForum
                // restores both.
                finishActiityByPublishBtn = true;
                tv_forum_publish.setClickable(false);
                publishForum();
            }
        });
    }

    /**
     * 设置发布按钮是蓝色还是黑色
     */
    private void setPublishButtonBlue() {
        // hasContent is maintained by the body's TextWatcher; the title has no effect on the
        // colour.
        if (hasContent) {
            tv_forum_publish.setTextColor(ContextCompat.getColor(mContext,R.color.color_pai_post_tint));
        } else {
            tv_forum_publish.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }
    }


    /**
     * The ViewBinder routes the close area and the forum selector here; close goes through the
     * overridden finish, so unsaved input still brings up the confirmation.
     */
    @OnClick({R.id.rl_finish, R.id.select_forums_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.select_forums_layout:
                Intent intent = new Intent(mContext, ForumPublishSelectActivity.class);
                startActivityForResult(intent, CODE_SELECT_FORUM);
                break;
        }
    }

    /**
     * Requires a login and a non-empty trimmed body; the title may be empty. On success it saves
     * the post row plus one image-path row per selected image, starts UpLoadService and closes the
     * screen. Each rejection re-enables the publish button and clears finishActiityByPublishBtn so
     * the normal close checks apply again.
     */
    private void publishForum() {

        // Without a login the LoginActivity opens on top while this screen and its input stay in
        // place.
        if (!MyApplication.getInstance().isLogin()) {
            Toast.makeText(ForumPublishActivity.this, "请先登录...",Toast.LENGTH_SHORT).show();
            tv_forum_publish.setClickable(true);
            finishActiityByPublishBtn = false;
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            String forumPublishTitle = edit_forumPublishTitle.getText().toString().trim();
            String forumPublistContent = edit_forumPublishContent.getText().toString().trim();
            if (StringUtils.isEmpty(forumPublistContent)) {
                Toast.makeText(ForumPublishActivity.this, "帖子内容不能为空！",Toast.LENGTH_SHORT).show();
                tv_forum_publish.setClickable(true);
                finishActiityByPublishBtn = false;
            } else {
                Forum_PublishEntity publishEntity = null;
                try {
                    // For a failed-post edit the fresh entity is replaced by the stored row, so
                    // save() updates that row instead of inserting a new one; its old image-path
                    // rows are deleted so the loop below can write the current list.
                    publishEntity = new Forum_PublishEntity();

                    //如果是编辑“发布失败”帖子
                    if (editPublishFailedForum) {
                        publishEntity = new Select().from(Forum_PublishEntity.class).where(" id = ? ", editItemDB_id).executeSingle();
                        new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where(" forumimagepath = ? ", editItemDB_id).execute();
                    }
                    publishEntity.setUid("" + MyApplication.getInstance().getUid());
                    // Integer.valueOf throws NumberFormatException when fid is empty or not
                    // numeric. In that case the entity is left unsaved, and publishing stops
                    // with the button enabled again.
                    publishEntity.setFid(Integer.valueOf(fid));
                    publishEntity.setFname(""+fname);
                    publishEntity.setForumTitle(""+forumPublishTitle);
                    publishEntity.setForumContent(""+forumPublistContent);
                    publishEntity.save();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tv_forum_publish.setClickable(true);
                    finishActiityByPublishBtn = false;
                    return;
                }

                // The id exists only after save(); it links the image rows and is what
                // UpLoadService and ForumListActivity receive.
                long publishEntityId = publishEntity.getId();

                for (String imagePath : MyApplication.getmSeletedImg()) {
                    Forum_PublishEntity.ForumImagePathEntity imagePathEntity = new Forum_PublishEntity.ForumImagePathEntity();
                    imagePathEntity.setForumPublish(publishEntity);
                    LogUtils.e("PublishForumActivity", "before===imagePath===>" + imagePath);
                    if (imagePath.startsWith("file://")) {
                        imagePath = imagePath.replace("file://", "");
                    }
                    LogUtils.e("PublishForumActivity", "after===imagePath===>" + imagePath);
                    imagePathEntity.setLocalImagePath(imagePath);
                    imagePathEntity.save();
                }
                Intent uploadServiceIntent = new Intent(mContext, UpLoadService.class);
                // The intent carries only type 2 and the saved row id, not the text or the image
                // paths.
                uploadServiceIntent.putExtra("type",2);
                uploadServiceIntent.putExtra("upload_entity_id",publishEntityId);
                startService(uploadServiceIntent);
                // Only a post that was not started from a webview opens ForumListActivity for the
                // chosen forum, passing the same upload id.
                if (!isWebviewPublishForum) {
                    Intent forumListIntent = new Intent(mContext, ForumListActivity.class);
                    forumListIntent.putExtra("fid",""+fid);
                    forumListIntent.putExtra("FNAME",""+fname);
                    forumListIntent.putExtra("enter_after_publish_forum",true);
                    forumListIntent.putExtra("upload_entity_id", publishEntityId);
                    startActivity(forumListIntent);
                }
                // finishActiityByPublishBtn is true at this point, so this closes without the
                // dialog and without the cancel event.
                finish();

            }
        }
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the selector result, fid is replaced even when no "fid" extra comes back, while the
        // shown title changes only for a non-empty name.
        switch (requestCode) {
            case CODE_SELECT_FORUM:
                if (resultCode == ForumPublishSelectActivity.RESULT_SELECT_FORUM) {
                    fid = data.getStringExtra("fid");
                    fname = data.getStringExtra("fname");
                    if(!StringUtils.isEmpty(fname)){
                        publish_forum_title.setText(fname);
                    }

                }
                break;

            // Handled whatever the resultCode is.
            case REQUEST_CODE_PHOTO://选择图片返回
                adapter.addData(MyApplication.getmSeletedImg());
                break;
        }
    }

    /**
     * Both panels start hidden. The photo and emoji icons each show their own panel, hide the
     * other one and hide the keyboard; a click on either editor, or a focus change on it, hides
     * both panels and shows the emoji icon again. The focus listeners ignore hasFocus, so losing
     * focus hides the panels as well.
     */
    private void initBottomView() {
        linAddImg.setVisibility(View.GONE);
        linFace.setVisibility(View.GONE);

        // 选择图片
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

        //表情
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.VISIBLE);
                linAddImg.setVisibility(View.GONE);
                // The emoji icon hides itself while its panel is open; only the editor listeners
                // below make it visible again.
                imgFace.setVisibility(View.GONE);

                hideKeyboard();
            }
        });

         //标题输入框点击，隐藏“+”、“笑脸”区域
        edit_forumPublishTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
            }
        });

        //标题获取到焦点,隐藏“+”、“笑脸”区域
        edit_forumPublishTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
            }
        });

        //内容点击,隐藏“+”、“笑脸”区域
        edit_forumPublishContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
            }
        });

        //内容获取到焦点,隐藏“+”、“笑脸”区域
        edit_forumPublishContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                linAddImg.setVisibility(View.GONE);
                imgFace.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The toolbar is used only for its window token.
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Shows the keyboard forced for whichever editor holds focus, falling back to the body
        // when the title does not.
        if (edit_forumPublishTitle.isFocused()) {
            imm.showSoftInput(edit_forumPublishTitle, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(edit_forumPublishContent, InputMethodManager.SHOW_FORCED);
        }

    }

    private void changeKeyboardState() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS means this toggle does not hide a keyboard that was shown with
        // SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden first, while the bound toolbar is still available.
        hideKeyboard();
        super.onDestroy();
        // The selected-image list shared through MyApplication is released only when this screen
        // is destroyed, so it lasts through trips to the picker and the forum selector.
        MyApplication.removemSeletedImg();
    }

    @Override
    public void finish() {
        // A close triggered by publishing skips the check; any other call, including the close
        // area, goes through the unsaved-input check first.
        if (finishActiityByPublishBtn) {
            finishForumPublishActivity();
        } else {
            checkInputPublishContent();
        }
    }

    private void checkInputPublishContent() {
        String forumPublishTitle = edit_forumPublishTitle.getText().toString().trim();
        String forumPublistContent = edit_forumPublishContent.getText().toString().trim();
        // Unsaved input means a non-empty trimmed title or body, or at least one selected image;
        // with none of these the screen closes directly.
        if (!StringUtils.isEmpty(forumPublishTitle) || !StringUtils.isEmpty(forumPublistContent) || (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size()!=0)) {
            dialog.showInfo(mContext.getString(R.string.forum_publish_finish_remind),mContext.getString(R.string.ok),mContext.getString(R.string.cancel));
            // setOnClickListener replaces the previous listener, so repeated close attempts do not
            // stack handlers.
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls finishForumPublishActivity rather than finish, so the check is not run
                    // again.
                    finishForumPublishActivity();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            finishForumPublishActivity();
        }
    }

    private void finishForumPublishActivity() {
        // super.finish() skips the overridden finish and its check.
        super.finish();
        //如果是从webview中切入进来的发帖页面
        if (isWebviewPublishForum && !finishActiityByPublishBtn) {//webview跳转而来的要取消发帖情况
            LogUtils.e("PublishForumActivity", "finish; webview跳转之后取消发帖");
            MyApplication.getBus().post(new QfH5_JumpPostThread_CancelEvent());
        }
    }

    /**
     * super.onBackPressed is never called: with unsaved input the same dialog appears; otherwise
     * finish runs, repeats the check, finds nothing and closes.
     */
    @Override
    public void onBackPressed() {
        String forumPublishTitle = edit_forumPublishTitle.getText().toString().trim();
        String forumPublistContent = edit_forumPublishContent.getText().toString().trim();
        if (!StringUtils.isEmpty(forumPublishTitle) || !StringUtils.isEmpty(forumPublistContent) || (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size()!=0)) {
            dialog.showInfo(mContext.getString(R.string.forum_publish_finish_remind),mContext.getString(R.string.ok),mContext.getString(R.string.cancel));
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
        } else {
            finish();
        }

    }
}
