/*
 * Connects the five annotated view fields of a PaiFragment to views in its inflated layout and
 * later lets them go. bind looks each id up in the source through the finder, which requires the
 * view to exist, and casts it to the field's declared type. unbind sets the same fields back to
 * null.
 */
package com.galbetra.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFragment$$ViewBinder<T extends com.galbetra.forum.fragment.PaiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed along with each id so that a failed lookup or cast can name
    // the field it was meant for.
    view = finder.findRequiredView(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'");
    target.sdv_icon_pai = finder.castView(view, R.id.sdv_icon_pai, "field 'sdv_icon_pai'");
    view = finder.findRequiredView(source, R.id.imv_pai, "field 'imv_pai'");
    target.imv_pai = finder.castView(view, R.id.imv_pai, "field 'imv_pai'");
    view = finder.findRequiredView(source, R.id.pai_tabLayout, "field 'pai_tabLayout'");
    target.pai_tabLayout = finder.castView(view, R.id.pai_tabLayout, "field 'pai_tabLayout'");
    view = finder.findRequiredView(source, R.id.pai_viewpager, "field 'pai_viewpager'");
    target.pai_viewpager = finder.castView(view, R.id.pai_viewpager, "field 'pai_viewpager'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'tool_bar'");
    target.tool_bar = finder.castView(view, R.id.tool_bar, "field 'tool_bar'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment's view fields are null, so its methods that touch them need the
    // views bound again first.
    target.sdv_icon_pai = null;
    target.imv_pai = null;
    target.pai_tabLayout = null;
    target.pai_viewpager = null;
    target.tool_bar = null;
  }
}
