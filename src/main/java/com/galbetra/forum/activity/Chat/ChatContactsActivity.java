/*
 * Shows the chat contacts in an indexed list with pull-to-refresh, plus an overlay that filters
 * contacts by nickname. Contact data is cached in the application object. On start the screen uses
 * that cache if it exists; otherwise it shows a loading view and requests the data through
 * ChatApi. A successful response refreshes the cache and then fills the list adapter from it.
 * Opening search copies the adapter's current rows into contactsInfo, and each text change filters
 * that copy into find_contactsInfos for the search adapter.
 */
package com.galbetra.forum.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.ChatContactsAdapter;
import com.galbetra.forum.activity.Chat.adapter.ChatContactsSearchAdapter;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.chat.ResultContactsEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsActivity extends BaseActivity {
    @Bind(R.id.rl_finish)   RelativeLayout rl_finish;                      //返回
    @Bind(R.id.tool_bar)    Toolbar tool_bar;                              //Toolbar标题栏
    @Bind(R.id.swiperefreshlayout)  SwipeRefreshLayout swiperefreshlayout; //下拉刷新动画
    @Bind(R.id.ll_search_contacts)  LinearLayout ll_search_contacts;       //搜索联系人布局
    @Bind(R.id.edit_contacts_name)  EditText edit_contacts_name;           //编辑联系人昵称
    @Bind(R.id.recyclerView)    RecyclerView recyclerView;                  //搜索联系人
    @Bind(R.id.cancel)  TextView cancel;                                    //取消搜索

    /**
     * Filled only when the search entry is tapped, so every search runs against a snapshot of the
     * adapter rows taken at that moment. Letter rows are included in the snapshot and skipped when
     * filtering.
     */
    private List<ChatContactsAdapter.AllContactsEntity> contactsInfo = new ArrayList<>();                  //保存所有的联系人列表和首字母

    /**
     * This one list is reused for every search: it is cleared and refilled on each text change,
     * then handed to the search adapter.
     */
    private List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> find_contactsInfos = new ArrayList<>(); //保存搜索到的联系人列表

    private IndexableListView listView;                  //联系人侧滑
    private ChatContactsAdapter adapter;                 //联系人Adapter
    private ChatContactsSearchAdapter contactsSearchAdapter;
    private ChatApi<ResultContactsEntity> chatApi;       //聊天api接口
    private InputMethodManager manager;




    /**
     * ButterKnife.bind must follow setContentView so the bound ids exist. initView must run before
     * either loading branch because both branches fill adapter, which initView creates.
     * initListener runs last because it registers listeners on adapter and on the bound views.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);

        // Removes the toolbar's default content insets so its custom content starts at the edges.
        tool_bar.setContentInsetsAbsolute(0,0);
        chatApi = new ChatApi<>();

        initView();
        //从MyApplication中获取联系人数据
        if (MyApplication.getInstance().getContactsDataEntity() == null){
            mLoadingView.showLoading(false);
            requestChatContacts();
        }else {
            initContactsAdapterData();
        }
        initListener();
    }


    /***
     * view视图初始化
     */
    private void initView() {
        listView = (IndexableListView) findViewById(R.id.listview);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        contactsSearchAdapter = new ChatContactsSearchAdapter(this);
        recyclerView.setAdapter(contactsSearchAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listView.setFastScrollEnabled(true);
        adapter = new ChatContactsAdapter(this);
        listView.setAdapter(adapter);

        //避免与上下滑动发生冲突
        listView.addOnIndexScrollTouchListener(new IndexableListView.OnIndexScrollTouchListener() {
            @Override
            public void onTouchDown() {
                swiperefreshlayout.setEnabled(false);
            }

            @Override
            public void onTouchUp() {
                swiperefreshlayout.setEnabled(true);
            }
        });


    }


    /***
     * 设置初始化监听
     */
    private void initListener() {
        //返回
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //swiperefreshlayout下拉刷新设置颜色
        swiperefreshlayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // A pull runs the same request as the first load. On success it overwrites the cached
        // contacts and refills the list adapter.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestChatContacts();
            }
        });
        //点击搜索联系人
        adapter.setOnSearchClickListener(new ChatContactsAdapter.OnSearchClickLisntener() {
            @Override
            public void OnClick() {
                // Clearing first makes the snapshot replace the rows from an earlier search
                // instead of appending to them.
                contactsInfo.clear();
                contactsInfo.addAll(adapter.getContactsInfos());
                ll_search_contacts.setVisibility(View.VISIBLE);
                // Focus goes to the name field before the keyboard is toggled, so typed text lands
                // in the search box.
                edit_contacts_name.requestFocus();
                showandhideKeyboard();
            }
        });

        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("ll_search_contacts","onClick");
                hideKeyboard();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });

        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input clears the results and hides the result list. Otherwise the snapshot
                // is filtered and the matches are shown.
                String inputName = s.toString();
                if (StringUtils.isEmpty(inputName)){
                    contactsSearchAdapter.clearData();
                    recyclerView.setVisibility(View.GONE);
                }else {
                    // This call must come first because it rebuilds find_contactsInfos, which the
                    // next line passes to the search adapter. Example: with nicknames "Tom",
                    // "tommy" and "Anna", input "om" matches Tom and tommy, while "T" matches only
                    // Tom.
                    getFindContactsList(inputName);
                    contactsSearchAdapter.addAllData(find_contactsInfos);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search_contacts.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
    }


    /***
     * 请求联系人列表
     */
    private void requestChatContacts() {

        chatApi.requestChatContacts(new QfResultCallback<ResultContactsEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Stops the pull-to-refresh spinner if one is showing. The first load uses
                // mLoadingView instead, so the spinner is only active after a user pull.
                if (swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                String error = getString(R.string.http_request_failed);
                Toast.makeText(mContext, error,
                        Toast.LENGTH_SHORT).show();

                // Switches to the failed state, where a tap reruns the whole request through these
                // same callbacks.
                mLoadingView.showFailed();
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestChatContacts();
                    }
                });

            }

            @Override
            public void onResponse(ResultContactsEntity response) {
                super.onResponse(response);

                // The loading view is dismissed before ret is checked, so on a nonzero ret the
                // failed state takes its place.
                mLoadingView.dismissLoadingView();
                // ret 0 marks success. The data is stored in the application object so that
                // opening this screen again skips the request.
                if (response.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(response.getData());
                    initContactsAdapterData();
                } else {
                    // 显示后台返回的错误消息
                    String result = response.getText();
                    Toast.makeText(mContext, result,
                            Toast.LENGTH_SHORT).show();

                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestChatContacts();
                        }
                    });

                }
            }

        });

    }

    @Override
    protected void setAppTheme() {

    }

    private void initContactsAdapterData(){
        // Always reads from the application cache rather than from a response, so the cached path
        // and the network path fill the list from the same source.
        adapter.addAllData(MyApplication.getInstance().getContactsDataEntity());
    }

    /***
     * 显示软件盘
     */
    private void showandhideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // 显示或者隐藏输入法
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * hide keyboard
     */
    private void hideKeyboard() {
        // Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

            // The focused view supplies the window token that hideSoftInputFromWindow needs. With
            // no focused view, the keyboard is left as it is.
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }



    /***
     * 搜索联系人
     */
    private void getFindContactsList(String inputName) {
        // Results from the previous keystroke are dropped so matches do not pile up across
        // searches.
        find_contactsInfos.clear();
        for (ChatContactsAdapter.AllContactsEntity entity : contactsInfo){
            // Letter rows are not contacts, so only contact rows are compared.
            if (entity.isLetter())
                continue;
            // String.contains is a case-sensitive substring test: input "li" matches "Alice", but
            // "AL" does not.
            if (entity.getContactsDetailEntity().getNickname().contains(inputName))
                find_contactsInfos.add(entity.getContactsDetailEntity());
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the search overlay if it is visible and leaves the activity open. Only
        // when the overlay is already hidden does back finish the activity.
        if (ll_search_contacts.getVisibility() == View.VISIBLE)
            ll_search_contacts.setVisibility(View.GONE);
        else
            finish();
    }
}
