/*
 * Shows the logged-in user's chat conversations in a pull-to-refresh list, or a login prompt when
 * nobody is logged in. init wires the RecyclerView to a ChatAllHistoryAdapter and installs the
 * click listeners. refresh then does the real work: it reads every conversation from the chat
 * SDK's local store, drops the empty ones, orders the rest newest first, skips the three
 * notification names, and splits the remainder into followed and unfollowed lists for the adapter.
 * setIcon and refresh run again on resume and on each login or logout event, so the avatar and the
 * list follow the login state.
 */
package com.galbetra.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatContactsActivity;
import com.galbetra.forum.activity.Chat.RadarActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.fragment.adapter.ChatAllHistoryAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 首页第四个 tab：聊天会话列表（ChatAllHistoryAdapter），顶栏有联系人（ChatContactsActivity）和附近
 * （RadarActivity）入口。会话来自聊天服务的本地存储，MainTabActivity 收到新消息时调用 refresh()。
 * 未登录时显示登录入口；登录、退出（LoginEvent、LoginOutEvent，BaseFragment 登记到 bus）后重新读取。
 */
public class ChatAllHistoryFragment extends BaseFragment {

    /**
     * These fields are assigned by ChatAllHistoryFragment$$ViewBinder.bind and reset to null by
     * its unbind.
     */
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @Bind(R.id.rl_contacts)
    RelativeLayout rl_contacts;
    @Bind(R.id.rl_nearby)
    RelativeLayout rl_nearby;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_login)
    LinearLayout ll_login;
    @Bind(R.id.btn_login)
    Button btn_login;

    /**
     * Stays null until init runs; refresh treats that null as its sign that the views are not
     * ready.
     */
    private ChatAllHistoryAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat_all_history;
    }

    @Override
    protected void init() {
        // Sets both content insets to 0, so the toolbar's custom content can reach both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        // mcontext comes from BaseFragment; the adapter keeps it for inflating rows and starting
        // activities.
        adapter = new ChatAllHistoryAdapter(mcontext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // These four colours cycle in the spinner while a pull-to-refresh is showing.
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // A pull simply reruns refresh, which reads the local store synchronously and turns the
        // spinner off straight away.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Listeners and the avatar are set up before the first refresh, because refresh never
        // touches sdv_icon.
        initListener();
        setIcon();
        refresh();
    }

    private void initListener() {
        // Tapping the avatar casts the host activity to MainTabActivity, so any other host makes
        // this click throw ClassCastException.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        // Contacts and nearby both go through startLoggedIn, which sends a logged-out user to the
        // login screen instead.
        rl_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(ChatContactsActivity.class);
            }
        });
        rl_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoggedIn(RadarActivity.class);
            }
        });
        // Opens LoginActivity with no login check, unlike the two entries above.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mcontext, LoginActivity.class));
            }
        });
    }

    /**
     * Starts the given activity when a user is logged in, and LoginActivity otherwise. The
     * original target is not passed along, so after logging in the user has to tap the entry
     * again.
     */
    private void startLoggedIn(Class<?> activityClass) {
        if (MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(mcontext, activityClass));
        } else {
            startActivity(new Intent(mcontext, LoginActivity.class));
        }
    }

    private void setIcon() {
        // Returns quietly when the views are not bound, for example after unbind has cleared this
        // field.
        if (sdv_icon == null) {
            return;
        }
        if (MyApplication.getInstance().isLogin()) {
            // Concatenating with an empty string turns a null face URL into the text "null" rather
            // than passing null to Uri.parse.
            sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
        } else {
            sdv_icon.setImageURI(Uri.parse("res://" + mcontext.getPackageName() + "/" + R.mipmap.little_head));
        }
    }

    /**
     * 重新读取会话列表（视图还没建立时什么也不做）。
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        // The spinner is stopped first on every path, because a pull-to-refresh ends here whether
        // or not data is loaded.
        swiperefreshlayout.setRefreshing(false);
        // When logged out, the adapter is emptied so that no earlier user's conversations remain,
        // and the list is swapped for the login prompt.
        if (!MyApplication.getInstance().isLogin()) {
            adapter.clear();
            swiperefreshlayout.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            return;
        }
        ll_login.setVisibility(View.GONE);
        swiperefreshlayout.setVisibility(View.VISIBLE);
        // Two buckets: followed conversations go into the main list, and unfollowed ones go into
        // the single combined row.
        List<EMConversation> conversations = new ArrayList<>();
        List<EMConversation> unfollowConversations = new ArrayList<>();
        // The input is already sorted newest first and each bucket keeps that order, so element 0
        // of the unfollowed list is the newest one, which the adapter shows in its summary row.
        for (EMConversation conversation : loadConversationsWithRecentChat()) {
            String userName = conversation.getUserName();
            if (userName.equals(ChatAllHistoryAdapter.USER_COMMENT) || userName.equals(ChatAllHistoryAdapter.USER_LIKE)
                    || userName.equals(ChatAllHistoryAdapter.USER_GOLD_POCKET)) {
                // 这三种通知在列表顶部的固定行里
                continue;
            }
            if (isUnfollowed(conversation.getLastMessage())) {
                unfollowConversations.add(conversation);
            } else {
                conversations.add(conversation);
            }
        }
        // setData copies both lists into the adapter's own lists, so these local lists are not
        // kept after this call.
        adapter.setData(conversations, unfollowConversations);
    }

    /**
     * Public hook for the host activity; it does nothing while the views are unbound.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 对方未被关注的会话：最后一条是自己发的看 "mefollowed"，否则看 "followed"，为 0 即未关注
     * （与 UnfollowMessageActivity 的筛选相同）。
     */
    private boolean isUnfollowed(EMMessage lastMessage) {
        // The numeric uid becomes a string by concatenation so it can be compared with the sender
        // name, for example uid 123 becomes "123".
        String myUid = MyApplication.getInstance().getUid() + "";
        if (myUid.equals(lastMessage.getFrom())) {
            // A missing attribute defaults to 1 and so counts as followed; only an explicit 0
            // makes the conversation unfollowed.
            return lastMessage.getIntAttribute("mefollowed", 1) == 0;
        }
        return lastMessage.getIntAttribute("followed", 1) == 0;
    }

    /**
     * 有消息的会话，按最后一条消息的时间从新到旧。
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // Iteration happens while holding the table's own lock. Hashtable's methods synchronize on
        // the same object, so no other thread can change the table through them during the loop.
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped, so every conversation returned has a last
                // message for refresh and the adapter to read.
                if (conversation.getAllMessages().size() != 0) {
                    // The time is read once here and stored with the conversation, so the sort
                    // compares fixed keys.
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // The arguments are reversed to give descending order: with times 200 and 100, the
                // conversation at 200 comes first.
                return con2.first.compareTo(con1.first);
            }
        });
        // Unwraps the pairs, leaving only the conversations in sorted order.
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Rereads the avatar and the list whenever the fragment resumes, picking up messages and login
     * changes made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        setIcon();
        refresh();
    }

    /**
     * The onEventMainThread name makes the event bus deliver these calls on the main thread, so
     * they can update views directly.
     */
    public void onEventMainThread(LoginEvent event) {
        setIcon();
        refresh();
    }

    public void onEventMainThread(LoginOutEvent event) {
        setIcon();
        refresh();
    }
}
