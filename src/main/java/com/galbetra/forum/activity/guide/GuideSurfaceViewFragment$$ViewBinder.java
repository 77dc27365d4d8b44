/*
 * ButterKnife view binder for GuideSurfaceViewFragment. bind finds the required surface_guide view
 * in the source and casts it into the field, and unbind sets the field back to null so the
 * fragment stops referring to the view.
 */
package com.galbetra.forum.activity.guide;

import android.view.SurfaceView;
import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class GuideSurfaceViewFragment$$ViewBinder<T extends com.galbetra.forum.activity.guide.GuideSurfaceViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surface_guide, "field 'surface_guide'");
    target.surface_guide = (SurfaceView) finder.castView(view, R.id.surface_guide, "field 'surface_guide'");
  }

  @Override
  public void unbind(T target) {
    target.surface_guide = null;
  }
}
