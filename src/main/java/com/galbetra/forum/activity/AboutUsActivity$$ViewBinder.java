/*
 * Fills the view fields of an AboutUsActivity from a layout source and clears them again. bind
 * looks up each view by its resource id with findRequiredView and then casts it to the declared
 * type of the matching field. unbind sets the same eleven fields to null, so it should only run
 * once the views are no longer used.
 */
package com.galbetra.forum.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class AboutUsActivity$$ViewBinder<T extends com.galbetra.forum.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When ButterKnife.bind(this) is called from the activity, source is the activity itself. Each
   * quoted "field '…'" string is the label the finder puts in its error if the id is missing or
   * the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.name_and_version, "field 'nameAndVersion'");
    target.nameAndVersion = finder.castView(view, R.id.name_and_version, "field 'nameAndVersion'");
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
    target.llLogo = finder.castView(view, R.id.ll_logo, "field 'llLogo'");
    view = finder.findRequiredView(source, R.id.chanel, "field 'chanel'");
    target.chanel = finder.castView(view, R.id.chanel, "field 'chanel'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.disclaimer, "field 'disclaimer'");
    target.disclaimer = finder.castView(view, R.id.disclaimer, "field 'disclaimer'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
    // The field name differs from the id here: R.id.disclaimer_content goes into
    // tv_disclaimer_content, and that field name is what the error label must match.
    view = finder.findRequiredView(source, R.id.disclaimer_content, "field 'tv_disclaimer_content'");
    target.tv_disclaimer_content = finder.castView(view, R.id.disclaimer_content, "field 'tv_disclaimer_content'");
  }

  /**
   * After this runs, any click handler or callback that touches these fields would get a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.toolbar = null;
    target.nameAndVersion = null;
    target.llLogo = null;
    target.chanel = null;
    target.send = null;
    target.version = null;
    target.content = null;
    target.disclaimer = null;
    target.bottom = null;
    target.tv_disclaimer_content = null;
  }
}
