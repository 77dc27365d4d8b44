/*
 * Lets a logged-in user compose a post with text, selected images, an optional location and topic
 * tags. On publish it saves the post as a Pai_PublishEntity with one ImagePathEntity row per image
 * and starts UpLoadService with the saved id. init reads intent flags, builds the views, emoji
 * pager and listeners, and 300 ms later opens the photo picker. Child screens report back through
 * onActivityResult under request codes 520 (photos), 521 (location) and 1314 (topic). The selected
 * image list lives in MyApplication, is rebuilt into infos after picking and is cleared when this
 * activity is destroyed.
 */
package com.galbetra.forum.activity.Pai;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.adapter.PaiPublish_PhotoAdapter;
import com.galbetra.forum.activity.Pai.adapter.Pai_Publish_EmojiPagerAdapter;
import com.galbetra.forum.activity.photo.PhotoActivity;
import com.galbetra.forum.activity.photo.SeeSelectedPhotoActivity;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.entity.pai.Pai_PublishEntity;
import com.galbetra.forum.service.UpLoadService;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.galbetra.forum.wedgit.SquareGridView;

import java.util.ArrayList;
import java.util.List;

public class PaiPublishActivity extends BaseActivity{
    /**
     * Backs the photo grid: the selected image paths, followed by the string "add" marking the add
     * tile. The item click handler checks for that string, so it must not be used as a real path.
     */
    private List<String> infos = new ArrayList<>();
    /**
     * Set true only when a returned location carries both a non-empty latitude and a non-empty
     * longitude. It decides whether coordinates and address text are saved with the post.
     */
    private boolean hasAddress = false;
    /**
     * When true, a successful publish skips opening Pai_NewForumSquareActivity and only finishes.
     */
    private boolean webviewPaiPublish = false;
    /**
     * When true, publishing does not require any selected image, so text-only posts are accepted.
     */
    private boolean longClickPublishText = false;
    private String latitude = "";
    private String lontitude = "";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_back)
    Button btn_back;
    @Bind(R.id.btn_publish)
    Button btn_publish;
    @Bind(R.id.pai_publish_et_input)
    EditText pai_publish_et_input;
    @Bind(R.id.photo_gridview)
    SquareGridView photo_gridview;
    @Bind(R.id.ll_topic)
    LinearLayout ll_topic;
    @Bind(R.id.ll_face)
    LinearLayout ll_face;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.imv_del_address)
    ImageView imv_del_address;
    @Bind(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    @Bind(R.id.circleIndicator)
    CircleIndicator circleIndicator;


    private PaiPublish_PhotoAdapter photo_adapter;

    private Pai_Publish_EmojiPagerAdapter adapter;

    private Handler handler;
    /**
     * Posted 100 ms after every return from a child screen and removed in onDestroy.
     */
    private Runnable runShowKeyboard;

    /**
     * Starting text, taken from the "content" extra or replaced by a restored post's text. It is
     * read only once, during initViews.
     */
    private String content = "";
    /**
     * True when reopening a stored post for editing. Publish then updates that stored row instead
     * of creating a new one.
     */
    private boolean editPublishFailedPai = false;
    public String editItemDB_id = "";
    /**
     * The stored post loaded by id when editing. Publish reuses it so its row id stays the same.
     */
    private Pai_PublishEntity edit_bean;

    /**
     * Defaults to true, so the picker opens automatically unless the caller passes false.
     */
    private boolean needStartPhotoSelectActivity = true;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paipublish);
        // Must follow setContentView so the ids resolve. Every later step uses the bound fields.
        ButterKnife.bind(this);

        // getExtras returns null when the intent has no extras, and the catch turns that case into
        // an empty content.
        try {
            content = getIntent().getExtras().getString("content", "");
        } catch (Exception e) {
            content = "";
        }
        webviewPaiPublish = getIntent().getBooleanExtra("webview_publish_pai", false);
        longClickPublishText = getIntent().getBooleanExtra("long_click_publish_text", false);
        //是否在进入本页时同时进入图片选择页
        needStartPhotoSelectActivity = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
        // initViews runs before initListeners, so the prefilled text it sets does not pass through
        // the text watcher.
        initViews();
        initEmojis();
        initListeners();

        handler = new Handler();//用于延时弹出键盘
        runShowKeyboard = new Runnable() {
            public void run() {
                showSoftKeyboard();
            }
        };
        //延时进入图片选择界面
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (needStartPhotoSelectActivity) {
                    Intent intent = new Intent(PaiPublishActivity.this ,PhotoActivity.class);
                    startActivityForResult(intent,520);

                }
            }
        }, 300);

    }
    //初始化表情
    private void initEmojis(){
        // The emoji adapter is built on the support fragment manager, and the indicator is tied to
        // the same pager so its dots follow page changes.
        adapter = new Pai_Publish_EmojiPagerAdapter(getSupportFragmentManager());
        emoji_viewpager.setAdapter(adapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    private void initViews(){
        // Stays disabled until text arrives, either from the text watcher or from the prefilled
        // content below.
        btn_publish.setEnabled(false);//默认发送不能点击
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText(Utils.getStringFromConfig(R.string.pai_name));
        // Seeds the add tile, so an empty grid still offers a way to pick photos.
        infos.add("add");
        //清除位置
        imv_del_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_del_address.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(PaiPublishActivity.this,R.mipmap.icon_address_unpress);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its minimum size first.
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_address.setCompoundDrawables(drawable,null,null,null);
                tv_address.setText("显示位置");
                hasAddress = false;
                latitude = "";
                lontitude = "";
            }
        });
        //加载选中的图片
        photo_adapter = new PaiPublish_PhotoAdapter(this,infos);
        photo_gridview.setAdapter(photo_adapter);
        // Must run after photo_adapter exists, because restored images are added to it. It must
        // also run before the content check below, so restored text fills the input.
        getPublishFailedPai();

        // The text watcher is not attached yet, so the button is enabled and tinted here directly.
        // The cursor is moved to the end of the text.
        if (!StringUtils.isEmpty(content)) {
            pai_publish_et_input.setText(com.galbetra.forum.util.MatcherStringUtils.getQianFanContentEtidText(this,pai_publish_et_input,content) );
            pai_publish_et_input.setSelection(pai_publish_et_input.getText().length());
            btn_publish.setEnabled(true);
            btn_publish.setTextColor(ContextCompat.getColor(mContext,R.color.color_pai_post_tint));
        }
        //ScrollView中嵌入Edittext，需要下面的方法解决滑动冲突,使得EditText可以滑动
        pai_publish_et_input.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, the parent is told not to intercept, so drags scroll the
                // EditText's own text.
                v.getParent().requestDisallowInterceptTouchEvent(true);	//ScrollView requestDisallowInterceptTouchEvent
                // ACTION_MASK strips the pointer index bits, so ACTION_UP matches for any pointer.
                // Returning false lets the EditText still handle the touch itself.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Reads the edit flag and, when set, loads the stored post by id and takes its text as
     * content. It then empties the shared selection and refills it with the stored image paths
     * before handing them to the photo adapter.
     */
    private void getPublishFailedPai(){
        editPublishFailedPai = getIntent().getBooleanExtra("edit_publish_failed_pai", false);
        if (editPublishFailedPai){
            editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
            // Looks up a single row whose id equals the "edit_item_database_id" extra.
            edit_bean = new Select().from(Pai_PublishEntity.class).where(" id = ? ",editItemDB_id).executeSingle();
            content = edit_bean.getContent();
            MyApplication.removemSeletedImg();
            for (Pai_PublishEntity.ImagePathEntity imagePath : edit_bean.imagePaths()){
                MyApplication.getmSeletedImg().add(""+imagePath.getPath());
            }
            photo_adapter.addEditImageItems(MyApplication.getmSeletedImg());
        }
    }

    private void initListeners(){
        //返回按钮返回上个Activity
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                if (StringUtils.isEmpty(pai_publish_et_input.getText().toString().trim()) &&
                        (MyApplication.getmSeletedImg()==null || MyApplication.getmSeletedImg().size()==0)){
                    finish();
                }else{
                    final Custom2btnDialog dialog =new Custom2btnDialog(mContext);
                    dialog.showInfo("您已编辑，确定要退出吗？", "确定","取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finishActivity();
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
        });
        //发送
        btn_publish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Made unclickable to block repeated taps while the checks run. Each rejected
                // check below turns it back on.
                btn_publish.setClickable(false);
                try {
                    if(!MyApplication.getInstance().isLogin()){
                        Toast.makeText(mContext,"请先登录！", Toast.LENGTH_SHORT).show();
                        btn_publish.setClickable(true);
                    } else if (StringUtils.isEmpty(pai_publish_et_input.getText().toString().trim())) {
                        Toast.makeText(mContext,"内容不能为空！", Toast.LENGTH_SHORT).show();
                        btn_publish.setClickable(true);
                    } else if (pai_publish_et_input.getText().length() > 699) {
                        Toast.makeText(mContext,"字太多啦，不能超过699个字哦", Toast.LENGTH_SHORT).show();
                        btn_publish.setClickable(true);
                    } else {
                        /**
                         * 长按发布纯文字时，不需要图片空判断
                         */
                        if (!longClickPublishText){
                            LogUtils.e("PaiPublishActivity","Publish_Operate_longClickPublishText: "+longClickPublishText);
                            // Without the long-click flag at least one image is required, and
                            // publishing stops here when none is selected.
                            if (MyApplication.getmSeletedImg()==null || MyApplication.getmSeletedImg().size()==0){
                                Toast.makeText(PaiPublishActivity.this, "请选择需要上传的图片", Toast.LENGTH_SHORT).show();
                                btn_publish.setClickable(true);
                                return;
                            }
                        }
                        hideSoftKeyboard();
                        // Disabled for good on the success path, since the activity finishes
                        // below.
                        btn_publish.setEnabled(false);
                        Pai_PublishEntity bean = new Pai_PublishEntity();
                        // Editing reuses the loaded row. Its old image rows are deleted first so
                        // that re-adding the current paths does not duplicate them.
                        if (editPublishFailedPai){
                            bean = edit_bean;
                            new Delete().from(Pai_PublishEntity.ImagePathEntity.class).where(" PaiPublish = ? ",bean.getId()).execute();//数据库删除旧数据
                        }
                        bean.setContent(""+pai_publish_et_input.getText().toString());
                        bean.setUid(""+MyApplication.getInstance().getUid());
                        // Without a location, all three location fields are stored as empty
                        // strings, which clears any location an edited post had before.
                        if (hasAddress){
                            bean.setLatitude(""+latitude);
                            bean.setLongitude(""+lontitude);
                            bean.setAddress(""+tv_address.getText().toString());
                        } else {
                            bean.setLatitude("");
                            bean.setLongitude("");
                            bean.setAddress("");
                        }
                        // The post is saved before its images because each image row links to it,
                        // and its id is needed for the service.
                        bean.save();
                        //将图片路径存入数据库
                        for (String imagePath : MyApplication.getInstance().getmSeletedImg()){
                            Pai_PublishEntity.ImagePathEntity imagePathEntity = new Pai_PublishEntity.ImagePathEntity();
                            if (imagePath.startsWith("file://")){
                                imagePath = imagePath.replace("file://","");
                            }
                            imagePathEntity.setPath(imagePath);
                            imagePathEntity.setPaiPublish(bean);
                            imagePathEntity.save();
                        }
                        long pai_publishEntity_id = bean.getId(); //数据库中保存的盆友圈的id
                        // Forwarded unchanged to both the service and the square screen, with 0
                        // when the caller gave none.
                        int publish_item_sending_index = getIntent().getIntExtra("publish_item_sending_index",0);
                        //开启上传服务，上传数据
                        Intent intent = new Intent(PaiPublishActivity.this,UpLoadService.class);
                        intent.putExtra("type",3); //pai type
                        // The service receives only the saved row's id, not the post content.
                        intent.putExtra("upload_entity_id",pai_publishEntity_id);
                        intent.putExtra("publish_item_sending_index",publish_item_sending_index);
                        startService(intent);
                        // Outside the webview flow, the square screen is opened with the same id,
                        // index and has_address flag. Both branches then finish this screen.
                        if (!webviewPaiPublish){
                            Intent go_pai = new Intent(PaiPublishActivity.this,Pai_NewForumSquareActivity.class);
                            go_pai.putExtra("has_address",hasAddress);
                            go_pai.putExtra("enter_after_pai_publish",true);
                            go_pai.putExtra("upload_entity_id",pai_publishEntity_id);
                            go_pai.putExtra("publish_item_sending_index",publish_item_sending_index);
                            startActivity(go_pai);
                        }


                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        //点击添加或查看图片
        photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView parent, View view, final int position, long id) {
                hideSoftKeyboard();
                // The "add" tile opens the picker, and any other tile opens the viewer at its
                // position. Both use request 520, so returning refreshes the grid through setData.
                if (infos.get(position).equals("add")) {
                    //跳转到图片选择界面
                    Intent intent  = new Intent(PaiPublishActivity.this,PhotoActivity.class);
                    startActivityForResult(intent,520);

                } else {
                    Intent intent = new Intent(PaiPublishActivity.this, SeeSelectedPhotoActivity.class);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 520);
                }
            }
        });
        //跳转到话题页面
        ll_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                Intent intent = new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class);
                startActivityForResult(intent, 1314);
            }
        });
        //表情
        ll_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //表情界面可见时切换回键盘，否则隐藏键盘显示表情
                if (emoji_viewpager.getVisibility() == View.VISIBLE){
                    emoji_viewpager.setVisibility(View.GONE);
                    circleIndicator.setVisibility(View.GONE);
                    showSoftKeyboard();
                }else{
                    hideSoftKeyboard();
                    emoji_viewpager.setVisibility(View.VISIBLE);
                    circleIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
        //显示键盘
        pai_publish_et_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input hides the emoji pager so the keyboard does not open above it.
                emoji_viewpager.setVisibility(View.GONE);
                circleIndicator.setVisibility(View.GONE);
                showSoftKeyboard();
            }
        });
        //跳转到定位页面
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动定位
                Intent intent = new Intent(PaiPublishActivity.this, PaiPublishChoosePoiActivity.class);
                // The chosen place comes back under request 521.
                startActivityForResult(intent, 521);
            }
        });
        //控制发送的绿色
        pai_publish_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }

            // Checks the untrimmed text, so whitespace-only input enables the button. Publish then
            // rejects that input after trimming.
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (StringUtils.isEmpty(content)){
                    btn_publish.setEnabled(false); //不可点击
                    btn_publish.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }else{
                    btn_publish.setEnabled(true); //可点击
                    btn_publish.setTextColor(ContextCompat.getColor(mContext, R.color.color_pai_post_tint));
                }

            }
        });

    }

    /**
     * The keyboard is posted to reappear 100 ms after any child screen returns, even when that
     * screen was cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.postDelayed(runShowKeyboard, 100);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //图片选择返回
                case 520:
                    LogUtils.e("PaiPublishActivity", "requestCode==520");
                    setData();
                    break;
                case 521:
                    // A returned name equal to the placeholder text means no place was chosen. The
                    // delete icon is then hidden and the unpressed icon shown.
                    String poiname = data.getExtras().getString("poi_name");
                    latitude = data.getExtras().getString("latitude","");
                    lontitude = data.getExtras().getString("lontitude","");
                    if (poiname.equals("显示位置")){
                        imv_del_address.setVisibility(View.GONE);
                        Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.icon_address_unpress);
                        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_address.setCompoundDrawables(drawable,null,null,null);
                        tv_address.setText(poiname+"");
                    } else {
                        imv_del_address.setVisibility(View.VISIBLE);
                        Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.icon_address);
                        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_address.setCompoundDrawables(drawable,null,null,null);
                        tv_address.setText(poiname+"");
                    }
                    //如果经纬度为空，就是没显示位置
                    if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(lontitude)){
                        hasAddress = true;
                    } else {
                        hasAddress = false;
                    }
                    break;
                case 1314:
                    LogUtils.e("PaiPublishActivity","requestCode==1314");
                    try {
                        // The topic name is appended to the current text, and the whole text is
                        // rebuilt through MatcherStringUtils with the cursor placed at the end.
                        String painame = data.getExtras().getString("pai_name");
                        //将话题追加到输入内容中
                        pai_publish_et_input.setText(com.galbetra.forum.util.MatcherStringUtils.getQianFanContentEtidText(this,pai_publish_et_input, pai_publish_et_input.getText().toString()+painame));
                        pai_publish_et_input.setSelection(pai_publish_et_input.getText().toString().length());
                        pai_publish_et_input.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } else {
            LogUtils.e("PaiPublishActivity","resultCode!=RESULT_OK");
        }
    }
    //用已选图片刷新列表
    private void setData() {
        // Rebuilds infos from the shared selection. For example, three paths give [p1, p2, p3,
        // "add"], while nine paths give only the nine paths with no add tile.
        infos.clear();
        photo_adapter.clear();
        if (MyApplication.getmSeletedImg().size() == 9) {
            // addAll at index 0 puts the paths ahead of the add tile, so the add tile always stays
            // last.
            infos.addAll(0,MyApplication.getInstance().getmSeletedImg());//头部加入数据的方法
        } else {
            infos.add("add");
            infos.addAll(0,MyApplication.getInstance().getmSeletedImg());
        }
    }

    private void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pai_publish_et_input.getWindowToken(), 0);
    }

    private void showSoftKeyboard() {
        // Focus is requested first so the keyboard attaches to the input.
        pai_publish_et_input.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(pai_publish_et_input, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Uses the same leave-or-confirm rule as the toolbar back button. Because super is not called,
     * the activity stays open while the dialog is shown.
     */
    @Override
    public void onBackPressed() {//返回响应代码
        if (StringUtils.isEmpty(pai_publish_et_input.getText().toString().trim()) &&
                (MyApplication.getmSeletedImg()==null || MyApplication.getmSeletedImg().size()==0)){
            finish();
        }else{
            final Custom2btnDialog dialog =new Custom2btnDialog(this);
            dialog.showInfo("您已编辑，确定要退出吗？", "确定","取消");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finishActivity();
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

    private void finishActivity(){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden whenever the screen leaves the foreground.
        hideSoftKeyboard();
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideSoftKeyboard();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        // Empties the shared selection so the next compose screen starts with no images. Removing
        // runShowKeyboard drops any pending keyboard post.
        MyApplication.removemSeletedImg();
        handler.removeCallbacks(runShowKeyboard);
        super.onDestroy();
    }

}
