/*
 * Builds a flat row list for the contacts screen from the server's fixed contacts and letter
 * groups. A search row sits outside that list at position 0. addAllData rebuilds contactsInfos,
 * sections and sectionPositions together, so list position p always maps to contactsInfos index p
 * - 1. getView picks a layout by view type and fills contact rows through bindContact. The
 * SectionIndexer methods convert between section indexes and list positions using
 * sectionPositions.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.entity.chat.ResultContactsEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表（IndexableListView）：第一行是搜索入口，然后是固定的联系人，再按首字母分组，每组先有
 * 一行字母。点击联系人进入与他的聊天。作为 SectionIndexer 为侧边字母索引给出各字母的位置。
 */
public class ChatContactsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Row 0 is TYPE_SEARCH and every other row is TYPE_CONTACTS, including letter rows.
     */
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_CONTACTS = 1;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The entry at index i is shown at list position i + 1.
     */
    private List<AllContactsEntity> contactsInfos = new ArrayList<>();
    /**
     * Group letters in the order the server sends them.
     */
    private List<String> sections = new ArrayList<>();
    /**
     * 每个字母那一行在列表中的位置（含搜索行），与 sections 一一对应。
     */
    private List<Integer> sectionPositions = new ArrayList<>();
    private OnSearchClickLisntener onSearchClickListener;

    public ChatContactsAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public interface OnSearchClickLisntener {
        void OnClick();
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnSearchClickListener(OnSearchClickLisntener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * 全部行（字母行和联系人行），不含搜索行。
     */
    public List<AllContactsEntity> getContactsInfos() {
        return contactsInfos;
    }

    public void addAllData(ResultContactsEntity.ContactsDataEntity data) {
        // All three lists are cleared together, so a null data argument leaves only the search
        // row.
        contactsInfos.clear();
        sections.clear();
        sectionPositions.clear();
        if (data != null) {
            // Fixed contacts come before any letter row, so they belong to no section of their
            // own, and getSectionForPosition reports 0 for them.
            for (ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity fixed : data.getFixed()) {
                contactsInfos.add(new AllContactsEntity(fixed));
            }
            for (ResultContactsEntity.ContactsDataEntity.ContactsEntity group : data.getList()) {
                sections.add("" + group.getLetter());
                // Records the position the letter row will take. Example: with 2 fixed contacts,
                // A's row goes in at index 2 and position 3. If A holds 3 contacts (indices 3 to
                // 5), B's row goes in at index 6 and position 7.
                sectionPositions.add(contactsInfos.size() + 1);
                contactsInfos.add(new AllContactsEntity("" + group.getLetter()));
                // A group with no contact list still gets its letter row.
                if (group.getList() != null) {
                    for (ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity detail : group.getList()) {
                        contactsInfos.add(new AllContactsEntity(detail));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the search entry.
        return contactsInfos.size() + 1;
    }

    @Override
    public AllContactsEntity getItem(int position) {
        // Position 0 has no entity; getView returns early for it, so the null never reaches the
        // code that reads entities.
        return position == 0 ? null : contactsInfos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep a recycled search row from being passed in for a contact row, and
        // the other way round. The getTag cast below relies on this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SEARCH : TYPE_CONTACTS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_contacts_search, parent, false);
            }
            // The click listener is set each time the row is bound, so it always calls the current
            // onSearchClickListener.
            convertView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
            return convertView;
        }
        ContactsViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_contacts, parent, false);
            holder = new ContactsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Only contact-type views get a holder tag, and the view types ensure only those views
            // arrive here.
            holder = (ContactsViewHolder) convertView.getTag();
        }
        AllContactsEntity entity = getItem(position);
        // Letter rows and contact rows share one layout and differ only in which part is visible.
        if (entity.isLetter()) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.ll_contact.setVisibility(View.GONE);
            holder.tv_letter.setText(entity.getLetter());
        } else {
            holder.tv_letter.setVisibility(View.GONE);
            holder.ll_contact.setVisibility(View.VISIBLE);
            bindContact(mContext, holder, entity.getContactsDetailEntity());
        }
        return convertView;
    }

    /**
     * 显示一个联系人，点击进入聊天；搜索结果（ChatContactsSearchAdapter）用同样的行。
     */
    static void bindContact(final Context context, ContactsViewHolder holder,
                            final ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity detail) {
        // Values are turned into strings by concatenation, so a null avatar or nickname appears as
        // the text "null".
        holder.sdv_head.setImageURI(Uri.parse("" + detail.getAvatar()));
        holder.tv_name.setText("" + detail.getNickname());
        holder.ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact's uid, nickname and avatar are passed to ChatActivity as string
                // extras.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("uid", "" + detail.getUid());
                intent.putExtra("nickname", "" + detail.getNickname());
                intent.putExtra("headimagename", "" + detail.getAvatar());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Object[] getSections() {
        // Returns the letters in the same order as sectionPositions, so a section index means the
        // same thing in both.
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Gives the position of the letter row for the section, counting the search row.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Keeps the last section that starts at or before position. Example: with starts [3, 7],
        // position 5 gives 0 and position 8 gives 1. Positions before 3, the search row and the
        // fixed contacts, also give 0.
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    /**
     * 列表的一行：一个首字母，或一个联系人。
     */
    public static class AllContactsEntity {
        /**
         * When letter is true only letterName is set; otherwise only contactsDetailEntity is set.
         */
        private boolean letter;
        private String letterName;
        private ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity contactsDetailEntity;

        public AllContactsEntity(String letterName) {
            this.letter = true;
            this.letterName = letterName;
        }

        public AllContactsEntity(ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity contactsDetailEntity) {
            this.letter = false;
            this.contactsDetailEntity = contactsDetailEntity;
        }

        public boolean isLetter() {
            return letter;
        }

        public String getLetter() {
            return letterName;
        }

        public ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity getContactsDetailEntity() {
            return contactsDetailEntity;
        }
    }

    static class ContactsViewHolder {
        TextView tv_letter;
        LinearLayout ll_contact;
        SimpleDraweeView sdv_head;
        TextView tv_name;

        /**
         * Letter rows also look up the contact views, because both kinds of row use the same
         * layout.
         */
        ContactsViewHolder(View view) {
            tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
            sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
