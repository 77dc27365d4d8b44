/*
 * Wires the profile screen's layout to its activity. For each view id, bind looks up a required
 * view through the Finder, casts it to the field's type and stores it on the target. For the seven
 * tappable rows it attaches a debouncing listener that forwards to the activity's single onClick.
 * bind must run before any bound field is read, and unbind later clears only the twelve stored
 * fields.
 */
package com.galbetra.forum.activity.My;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type bound T is what lets bind write the package-visible fields and call onClick on the
 * activity directly.
 */
public class PersonDetailActivity$$ViewBinder<T extends PersonDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * bind resolves every view against source, which is the activity or view being bound. The
     * description strings only label the error thrown when a required id is absent from the
     * layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time instead of leaving a null field, so a layout without
        // one of these ids stops the screen from opening.
        view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
        target.img_head = (SimpleDraweeView) finder.castView(view, R.id.img_head, "field 'img_head'");
        // The layout id and the field name differ here: tv_phone_num fills tv_phone, and the
        // message names the field.
        view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tv_phone'");
        target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone_num, "field 'tv_phone'");
        view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
        target.tv_gender = (TextView) finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
        view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
        target.tv_signature = (TextView) finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
        target.tv_level = (TextView) finder.castView(view, R.id.tv_level, "field 'tv_level'");
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
        target.tv_birthday = (TextView) finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
        target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
        view = finder.findRequiredView(source, R.id.tv_percent, "field 'tv_percent'");
        target.tv_percent = (TextView) finder.castView(view, R.id.tv_percent, "field 'tv_percent'");
        // These three rows are both stored in fields and clickable, so their messages mention the
        // field and the method. Each row is still looked up only once.
        view = finder.findRequiredView(source, R.id.phone_view, "field 'phone_view' and method 'onClick'");
        target.phone_view = (RelativeLayout) finder.castView(view, R.id.phone_view, "field 'phone_view'");
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.birthday_view, "field 'birthday_view' and method 'onClick'");
        target.birthday_view = (RelativeLayout) finder.castView(view, R.id.birthday_view, "field 'birthday_view'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.signature_view, "field 'signature_view' and method 'onClick'");
        target.signature_view = (RelativeLayout) finder.castView(view, R.id.signature_view, "field 'signature_view'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rl_finish, gender_view, nickname_view and avatar_view are found only to attach a
        // listener. No field keeps them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gender_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.nickname_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.avatar_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind nulls the twelve fields that bind assigned, in the same order. The click listeners
     * stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.img_head = null;
        target.tv_phone = null;
        target.tv_gender = null;
        target.tv_signature = null;
        target.tv_level = null;
        target.tv_birthday = null;
        target.tv_nickname = null;
        target.tv_username = null;
        target.tv_percent = null;
        target.phone_view = null;
        target.birthday_view = null;
        target.signature_view = null;
    }
}
