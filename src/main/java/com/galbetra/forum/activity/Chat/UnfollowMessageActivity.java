/*
 * Lists chat conversations whose last message marks the peer as not followed, with the newest
 * first, and lets the user delete all of them. init creates the adapter, registers listeners,
 * fills unFollowConversationList through loadConversationList, and only then passes that list to
 * the adapter in initData. Loading takes every chat conversation that has messages and sorts them
 * by the time of their last message. It then keeps those whose follow attribute is 0 and marks
 * each kept one as read. Clearing deletes each listed conversation from the chat manager and
 * empties the adapter.
 */
package com.galbetra.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.ChatUnfollowMsgAdapter;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.wedgit.dialog.DialogClearMsg;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

public class UnfollowMessageActivity extends BaseActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;

    ChatUnfollowMsgAdapter adapter;
    /**
     * Filled once by loadConversationList; clearMsg and initData both read it afterwards.
     */
    List<EMConversation> unFollowConversationList = new ArrayList<>();
    DialogClearMsg dialog;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unfollow_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        adapter = new ChatUnfollowMsgAdapter(this, this);

        mLoadingView.showLoading(false);
        initListener();
        // The list must be loaded before initData, because initData hands it to the adapter and
        // decides whether to show the empty view.
        loadConversationList();
        initData();
    }

    private void initData() {
        dialog = new DialogClearMsg(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        adapter.addAllData(unFollowConversationList);
        // If no conversation qualifies, the loading view is replaced by the empty message.
        mLoadingView.dismissLoadingView();
        if (unFollowConversationList.size() == 0) {
            mLoadingView.showEmpty(mContext.getString(R.string.chat_unfollow_empty_msg), false);
        }
    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The click listener is set again on each show; it deletes the conversations,
                // closes the dialog, empties the adapter and shows the empty message.
                dialog.getClearMsgButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearMsg();
                        dialog.dismiss();
                        adapter.clearData();
                        mLoadingView.showEmpty(mContext.getString(R.string.chat_unfollow_empty_msg), false);
                    }
                });
            }
        });
    }

    /**
     * Deletes every conversation in unFollowConversationList from the chat manager, keyed by the
     * peer id taken from its last message.
     */
    private void clearMsg() {
        ListIterator<EMConversation> iterator = unFollowConversationList.listIterator();
        while (iterator.hasNext()) {
            EMConversation conversation = iterator.next();
            EMMessage lastMsg = conversation.getLastMessage();
            // 最后一条消息由自己发出时，会话对方取 userName
            String from = lastMsg.getFrom();
            if (from.equals(MyApplication.getInstance().getUid() + ""))
                from = lastMsg.getUserName();
            LogUtils.e("clearMsg", "MyUid: "+MyApplication.getInstance().getUid()+"; from: "+from +"; username: " +
                    lastMsg.getStringAttribute("from", "") +"; to: " + lastMsg.getStringAttribute("to", ""));
            EMChatManager.getInstance().deleteConversation(from);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 获取未关注的会话
     */
    protected void loadConversationList() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();

        // Locks the Hashtable while iterating its values, so the loop holds the table's own
        // monitor during the whole pass.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are skipped, because getLastMessage would have no
                // time to sort by.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only printed, and the list keeps its unsorted order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String myUid = MyApplication.getInstance().getUid() + "";
        // 筛选出未关注的会话列表
        for (Pair<Long, EMConversation> sortItem : sortList) {
            int isfollowed;
            if (sortItem.second.getLastMessage().getFrom().equals(myUid))
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("mefollowed", 1);
            else
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("followed", 1);
            if (isfollowed == 0) {
                LogUtils.e("loadConversationList", "isfollowed==0");
                unFollowConversationList.add(sortItem.second);
                sortItem.second.markAllMessagesAsRead();//全部未读设置为已读
            }
        }
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. For times 100 and 200, compare(100, 200) returns 1, so 100 is placed
        // after 200.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // equals compares the boxed Long values, so equal times return 0 even when they
                // are different objects.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }
}
