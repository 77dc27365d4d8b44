/*
 * Binds the five annotated views of LevelUpDialog. bind finds each id in the source view, throws
 * with the field's name when one is missing, casts it to the declared type and assigns it; unbind
 * resets all five fields to null so the dialog stops holding its views.
 */
package com.galbetra.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class LevelUpDialog$$ViewBinder<T extends LevelUpDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
        target.tvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'tvLevel'");
        view = (View) finder.findRequiredView(source, R.id.tv_level_nickname, "field 'tvLevelNickname'");
        target.tvLevelNickname = (TextView) finder.castView(view, R.id.tv_level_nickname, "field 'tvLevelNickname'");
        view = (View) finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvRank = (TextView) finder.castView(view, R.id.tv_rank, "field 'tvRank'");
        // GoldLowDialog binds the same two ids, but each lookup searches only its own source view,
        // so they do not clash.
        view = (View) finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
        target.btnLeft = (Button) finder.castView(view, R.id.btn_left, "field 'btnLeft'");
        view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = (Button) finder.castView(view, R.id.btn_right, "field 'btnRight'");
    }

    /**
     * After this, the setters and listeners of LevelUpDialog would find null fields.
     */
    @Override
    public void unbind(final T target) {
        target.tvLevel = null;
        target.tvLevelNickname = null;
        target.tvRank = null;
        target.btnLeft = null;
        target.btnRight = null;
    }
}
