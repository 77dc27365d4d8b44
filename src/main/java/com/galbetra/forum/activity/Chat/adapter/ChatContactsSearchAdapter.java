/*
 * Shows contact search results in a RecyclerView by reusing ChatContactsAdapter's row layout, view
 * holder and static bindContact, so rows look the same as in the full contact list. Callers swap
 * the whole result set with addAllData or empty it with clearData, and each redraws the list
 * through notifyDataSetChanged.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索的结果：昵称含有输入文字的联系人，点击进入与他的聊天。
 */
public class ChatContactsSearchAdapter extends RecyclerView.Adapter<ChatContactsSearchAdapter.SearchViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list: addAllData copies the caller's entries into it, so later changes
     * to the caller's list show only after the next addAllData.
     */
    private List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> infos = new ArrayList<>();

    public ChatContactsSearchAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 以传入的结果替换现有的（调用方每次传入同一个列表，这里复制其内容）。
     */
    public void addAllData(List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> datas) {
        infos.clear();
        infos.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(inflater.inflate(R.layout.item_chat_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // Hidden on every bind, before bindContact fills the row, so search results show no letter
        // headers even in recycled holders.
        holder.contactsViewHolder.tv_letter.setVisibility(View.GONE);
        ChatContactsAdapter.bindContact(mContext, holder.contactsViewHolder, infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        ChatContactsAdapter.ContactsViewHolder contactsViewHolder;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // Wraps the same itemView so ChatContactsAdapter's holder finds the item_chat_contacts
            // views and bindContact can be shared.
            contactsViewHolder = new ChatContactsAdapter.ContactsViewHolder(itemView);
        }
    }
}
