/*
 * Lists users on FooterAdapter with avatar, name and level: tapping a row opens
 * PersonHomeActivity, and the side button either follows the user or opens ChatActivity, chosen by
 * is_followed. A follow goes through UserApi.followUser while a shared ProgressDialog is shown. On
 * success the entity is marked as followed and its row is rebound, which turns the follow button
 * into the chat button. The list starts empty and grows through the base class's addAllData.
 */
package com.galbetra.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.pai.Pai24hActiveEntity;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 我的关注/粉丝：点击进入对方主页；没有关注的显示关注按钮，已关注的显示私聊按钮
 */
public class MyFriendListAdapter extends FooterAdapter<Pai24hActiveEntity.DataEntity> {
    /**
     * One API object serves every follow request made from this adapter.
     */
    private UserApi<SimpleReplyEntity> followApi = new UserApi<>();
    /**
     * Built once in the constructor and reused for each follow request.
     */
    private ProgressDialog dialog;

    public MyFriendListAdapter(Context context, Handler handler) {
        super(context, new ArrayList<Pai24hActiveEntity.DataEntity>(), handler);
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflate(R.layout.item_my_friend, parent));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Pai24hActiveEntity.DataEntity entity = infos.get(position);
        // The empty-string prefix keeps a null icon from reaching Uri.parse as null; it becomes
        // the text "null" instead.
        itemViewHolder.sdv_avatar.setImageURI(Uri.parse("" + entity.getUser_icon()));
        itemViewHolder.tv_name.setText(entity.getUser_name());
        itemViewHolder.level_view.setData(entity.getLv(), entity.getLv_name(), entity.getUser_gender());
        itemViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 0 means not followed and shows the follow button; any other value, not only 1, shows the
        // chat button.
        if (entity.getIs_followed() == 0) {
            itemViewHolder.imv_follow.setBackgroundResource(R.drawable.selector_bg_follow);
            // Both branches replace the background and the listener, so a recycled row never keeps
            // the action of the user it showed before.
            itemViewHolder.imv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(position, entity);
                }
            });
        } else {
            itemViewHolder.imv_follow.setBackgroundResource(R.drawable.selector_btn_chat);
            itemViewHolder.imv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three chat extras are strings built by concatenation, so null fields
                    // arrive as "null".
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("uid", "" + entity.getUser_id());
                    intent.putExtra("nickname", "" + entity.getUser_name());
                    intent.putExtra("headimagename", "" + entity.getUser_icon());
                    mContext.startActivity(intent);
                }
            });
        }
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getUser_id());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * position is the row index captured at bind time, and it is used only to rebind that row
     * after a successful follow.
     */
    private void followUser(final int position, final Pai24hActiveEntity.DataEntity entity) {
        followApi.followUser("" + entity.getUser_id(), 1, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is shown here before the request and hidden again in onAfter.
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // When onError runs, only a toast is shown; entity stays unfollowed and its button
                // is unchanged.
                Toast.makeText(mContext, mContext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // A ret of 0 is taken as success; any other value shows the server's text, with
                // "null" shown if that text is missing.
                if (response.getRet() == 0) {
                    entity.setIs_followed(1);
                    // Rebinding the row runs onBindItemViewHolder again, which now sees
                    // is_followed as 1 and swaps in the chat button and its listener.
                    notifyItemChanged(position);
                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, response.getText() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_avatar;
        TextView tv_name;
        UserLevelLayout level_view;
        ImageView imv_follow;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            level_view = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            imv_follow = (ImageView) itemView.findViewById(R.id.imv_follow);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
