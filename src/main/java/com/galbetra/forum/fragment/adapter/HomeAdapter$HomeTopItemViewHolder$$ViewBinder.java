/*
 * Binds the sixteen view fields of HomeAdapter.HomeTopItemViewHolder, the first row holding the ad
 * carousel and the three site shortcut tiles, and nulls them in unbind. The pager, indicator and
 * carousel frame are cast to the app's own CycleViewPager, CircleIndicator and QfRelativeLayout
 * types, so item_home_top must declare those classes for the casts to pass. The adapter reads
 * these fields on every bind of position 0 and from listeners it attaches, so they must stay set
 * for as long as the row can be bound.
 */
package com.galbetra.forum.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class HomeAdapter$HomeTopItemViewHolder$$ViewBinder<T extends HomeAdapter.HomeTopItemViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 View view;
 view = finder.findRequiredView(source, R.id.home_viewpager, "field 'homeViewPager'");
 target.homeViewPager = finder.castView(view, R.id.home_viewpager, "field 'homeViewPager'");
 view = finder.findRequiredView(source, R.id.tv_ad_title, "field 'tv_ad_title'");
 target.tv_ad_title = finder.castView(view, R.id.tv_ad_title, "field 'tv_ad_title'");
 view = finder.findRequiredView(source, R.id.rl_topad, "field 'rl_topad'");
 target.rl_topad = finder.castView(view, R.id.rl_topad, "field 'rl_topad'");
 // The id circleIndicator maps to the field spelled circleIndiator; the description string follows
 // the field name.
 view = finder.findRequiredView(source, R.id.circleIndicator, "field 'circleIndiator'");
 target.circleIndiator = finder.castView(view, R.id.circleIndicator, "field 'circleIndiator'");
 view = finder.findRequiredView(source, R.id.ll_top_ad_title, "field 'll_top_ad_title'");
 target.ll_top_ad_title = finder.castView(view, R.id.ll_top_ad_title, "field 'll_top_ad_title'");
 view = finder.findRequiredView(source, R.id.view_top_ad, "field 'view_top_ad'");
 // view_top_ad is declared as a plain View, so the found view is stored without a castView step.
 target.view_top_ad = view;
 view = finder.findRequiredView(source, R.id.ll_site, "field 'll_site'");
 target.ll_site = finder.castView(view, R.id.ll_site, "field 'll_site'");
 // The three tile containers get click listeners in the adapter, which tells them apart by these
 // same ids.
 view = finder.findRequiredView(source, R.id.ll_site_first, "field 'll_site_first'");
 target.ll_site_first = finder.castView(view, R.id.ll_site_first, "field 'll_site_first'");
 view = finder.findRequiredView(source, R.id.ll_site_second, "field 'll_site_second'");
 target.ll_site_second = finder.castView(view, R.id.ll_site_second, "field 'll_site_second'");
 view = finder.findRequiredView(source, R.id.ll_site_third, "field 'll_site_third'");
 target.ll_site_third = finder.castView(view, R.id.ll_site_third, "field 'll_site_third'");
 // Title and content labels come in pairs, one pair per tile, filled from siteIndexList entries 0,
 // 1 and 2.
 view = finder.findRequiredView(source, R.id.tv_first_site_title, "field 'tv_first_site_title'");
 target.tv_first_site_title = finder.castView(view, R.id.tv_first_site_title, "field 'tv_first_site_title'");
 view = finder.findRequiredView(source, R.id.tv_first_site_content, "field 'tv_first_site_content'");
 target.tv_first_site_content = finder.castView(view, R.id.tv_first_site_content, "field 'tv_first_site_content'");
 view = finder.findRequiredView(source, R.id.tv_second_site_title, "field 'tv_second_site_title'");
 target.tv_second_site_title = finder.castView(view, R.id.tv_second_site_title, "field 'tv_second_site_title'");
 view = finder.findRequiredView(source, R.id.tv_second_site_content, "field 'tv_second_site_content'");
 target.tv_second_site_content = finder.castView(view, R.id.tv_second_site_content, "field 'tv_second_site_content'");
 view = finder.findRequiredView(source, R.id.tv_third_site_title, "field 'tv_third_site_title'");
 target.tv_third_site_title = finder.castView(view, R.id.tv_third_site_title, "field 'tv_third_site_title'");
 view = finder.findRequiredView(source, R.id.tv_third_site_content, "field 'tv_third_site_content'");
 target.tv_third_site_content = finder.castView(view, R.id.tv_third_site_content, "field 'tv_third_site_content'");
 }

 @Override
 public void unbind(T target) {
  // Fields are cleared in the order bind set them.
  target.homeViewPager = null;
  target.tv_ad_title = null;
  target.rl_topad = null;
  target.circleIndiator = null;
  target.ll_top_ad_title = null;
  target.view_top_ad = null;
  target.ll_site = null;
  target.ll_site_first = null;
  target.ll_site_second = null;
  target.ll_site_third = null;
  target.tv_first_site_title = null;
  target.tv_first_site_content = null;
  target.tv_second_site_title = null;
  target.tv_second_site_content = null;
  target.tv_third_site_title = null;
  target.tv_third_site_content = null;
 }
}
