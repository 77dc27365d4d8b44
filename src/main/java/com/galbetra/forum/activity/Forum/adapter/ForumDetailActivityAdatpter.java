/*
 * Shows a board's detail page as one RecyclerView list: position 0 is the header, then the active
 * users, then the moderators, then a last footer row. The row count is the two list sizes plus
 * two, and both getItemViewType and onBindViewHolder work out each row's role from its position
 * against activeUsers.size(). The owner fills the list through addHeadData, addItem and
 * addFooterData, which append to the lists given to the constructor and refresh the view. clear
 * empties everything and resets the footer state. Tapping a user row starts PersonHomeActivity
 * with that user's uid.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.entity.forum.ForumResultEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 版块详情: the board's head (logo, name, followers, description), then its active users, then
 * its moderators, then the footer. A user row opens that user's home page.
 */
public class ForumDetailActivityAdatpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: the header row, a user row (active user or moderator), and the footer.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers;
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters;
    private ForumResultEntity.ForumThreadEntity.ForumEntity forumInfo;
    /**
     * The screen does not page, so the footer shows nothing until a failure sets 3.
     */
    private int state = 0;

    /**
     * The lists are kept by reference; forumInfo may be null until addHeadData.
     */
    public ForumDetailActivityAdatpter(Context context, List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers,
                                       List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters,
                                       ForumResultEntity.ForumThreadEntity.ForumEntity forumInfo) {
        this.mContext = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forumInfo = forumInfo;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        // Every position between the header and the last one is a user row. With both lists empty
        // the count is 2, so position 1 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mInflater.inflate(R.layout.item_forumdetail_head, parent, false));
        } else if (viewType == TYPE_USER) {
            return new UserViewHolder(mInflater.inflate(R.layout.item_forumdetail_user, parent, false));
        }
        // The footer reuses Forum_48HotActivityAdapter's holder and item_footer layout, so its
        // states look the same as in the thread lists.
        return new Forum_48HotActivityAdapter.FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder head = (HeadViewHolder) holder;
            // Until addHeadData supplies the board, the header is made INVISIBLE rather than GONE,
            // so it still takes up its space.
            if (forumInfo == null) {
                head.itemView.setVisibility(View.INVISIBLE);
                return;
            }
            head.itemView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string gives parse a non-null String even when the
            // getter returns null.
            head.sdv_logo.setImageURI(Uri.parse("" + forumInfo.getLogo()));
            head.tv_name.setText("" + forumInfo.getName());
            // The follower count is appended after the plat_collect_title string.
            head.tv_favors.setText(mContext.getString(R.string.plat_collect_title) + forumInfo.getFavors());
            head.tv_description.setText(forumInfo.getDescription() == null ? "" : forumInfo.getDescription());
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // Rows 1..activeUsers.size() are the active users, the rest the moderators; the first
            // row of each part carries its title.
            int index = position - 1;
            final ForumResultEntity.ForumThreadEntity.MasterEntity user;
            String section = null;
            // With 3 active users and 2 moderators there are 7 rows. Positions 1–3 give index 0–2
            // (active users, the first one titled). Positions 4–5 give index 3–4, which is masters
            // 0–1 (the first one titled 版主). Position 6 is the footer. With no active users, index
            // 0 equals size 0, so the first moderator gets the title and 活跃用户 never shows.
            if (index < activeUsers.size()) {
                user = activeUsers.get(index);
                if (index == 0) {
                    section = "活跃用户";
                }
            } else {
                user = masters.get(index - activeUsers.size());
                if (index == activeUsers.size()) {
                    section = "版主";
                }
            }
            // Visibility and text are set on every bind, because a recycled holder may still carry
            // a title from an earlier row.
            userHolder.tv_section.setVisibility(section == null ? View.GONE : View.VISIBLE);
            userHolder.tv_section.setText(section);
            userHolder.sdv_avatar.setImageURI(Uri.parse("" + user.getAvatar()));
            userHolder.tv_username.setText("" + user.getUsername());
            // A new listener on each bind captures this row's user, so a recycled holder opens the
            // right profile.
            userHolder.ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra(PersonHomeActivity.USER_ID, "" + user.getUid());
                    mContext.startActivity(intent);
                }
            });
        } else {
            ((Forum_48HotActivityAdapter.FooterViewHolder) holder).bind(state, null);
        }
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are the header and the footer.
        return activeUsers.size() + masters.size() + 2;
    }

    public void addHeadData(ForumResultEntity.ForumThreadEntity.ForumEntity forumInfo) {
        this.forumInfo = forumInfo;
        // Only the header depends on forumInfo, so only row 0 is refreshed.
        notifyItemChanged(0);
    }

    /**
     * Moderators come after the active users, so appending them moves the footer and a full
     * refresh redraws every row. A null list only triggers the refresh.
     */
    public void addFooterData(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        if (masters != null) {
            this.masters.addAll(masters);
        }
        notifyDataSetChanged();
    }

    /**
     * Appending active users also moves every moderator row and the 版主 title, so the whole list is
     * refreshed rather than a range insert.
     */
    public void addItem(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        if (activeUsers != null) {
            this.activeUsers.addAll(activeUsers);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Nulling forumInfo hides the header again. The lists are cleared in place, so the lists
        // the caller passed to the constructor are emptied too.
        forumInfo = null;
        activeUsers.clear();
        masters.clear();
        state = 0;
        notifyDataSetChanged();
    }

    public void setFooterState(int type) {
        state = type;
        // The footer is always the last position, itemCount − 1.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Header views, looked up once for each inflated item_forumdetail_head.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_logo;
        TextView tv_name;
        TextView tv_favors;
        TextView tv_description;

        public HeadViewHolder(View view) {
            super(view);
            sdv_logo = (SimpleDraweeView) view.findViewById(R.id.sdv_forum_logo);
            tv_name = (TextView) view.findViewById(R.id.tv_forum_name);
            tv_favors = (TextView) view.findViewById(R.id.tv_forum_favors);
            tv_description = (TextView) view.findViewById(R.id.tv_forum_description);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tv_section;
        /**
         * ll_user takes the tap, and tv_section is the title that is shown only on the first row
         * of each part.
         */
        View ll_user;
        SimpleDraweeView sdv_avatar;
        TextView tv_username;

        public UserViewHolder(View view) {
            super(view);
            tv_section = (TextView) view.findViewById(R.id.tv_section);
            ll_user = view.findViewById(R.id.ll_user);
            sdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
        }
    }
}
