/*
 * Binds the eight views of one comment row to the fields of a MessageCommentAdapter.MyViewHolder,
 * and clears them again. The eight views are the avatar, name, time, reply text, quoted image,
 * quoted text, row container and VIP icon. bind runs when the holder's constructor calls
 * ButterKnife.bind. It finds each view by id in the inflated row and casts it to the declared
 * field type. unbind nulls the same eight fields.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageCommentAdapter$MyViewHolder$$ViewBinder<T extends MessageCommentAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required, so the comment row layout must contain all eight ids. A
        // missing id makes binding fail with an error naming the quoted field.
        view = finder.findRequiredView(source, R.id.chat_message_header, "field 'header'");
        target.header = finder.castView(view, R.id.chat_message_header, "field 'header'");
        view = finder.findRequiredView(source, R.id.message_comment_name, "field 'name'");
        target.name = finder.castView(view, R.id.message_comment_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.message_like_time, "field 'time'");
        target.time = finder.castView(view, R.id.message_like_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.message_like_txt, "field 'txt'");
        target.txt = finder.castView(view, R.id.message_like_txt, "field 'txt'");
        view = finder.findRequiredView(source, R.id.message_like_img, "field 'img'");
        target.img = finder.castView(view, R.id.message_like_img, "field 'img'");
        // The cast target comes from the field's declared type, RelativeLayout. The view with this
        // id in the row layout must be of that type, or castView fails.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.message_comment_replay, "field 'replay'");
        target.replay = finder.castView(view, R.id.message_comment_replay, "field 'replay'");
        view = finder.findRequiredView(source, R.id.icon_vip_comment, "field 'vip'");
        target.vip = finder.castView(view, R.id.icon_vip_comment, "field 'vip'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the fields that bind assigned, so both methods must change
        // together when a field is added.
        target.header = null;
        target.name = null;
        target.time = null;
        target.txt = null;
        target.img = null;
        target.container = null;
        target.replay = null;
        target.vip = null;
    }
}
