/*
 * Supplies the two pages of the guide pager: position 0 is the image fragment and every other
 * position is the surface-view fragment. Both fragments are created once with the adapter and
 * returned on every request.
 */
package com.galbetra.forum.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuideAdapter extends FragmentPagerAdapter {

    private GuideImageFragment guideImageFragment = new GuideImageFragment();
    private GuideSurfaceViewFragment guideSurfaceViewFragment = new GuideSurfaceViewFragment();

    public GuideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return (position == 0) ? guideImageFragment : guideSurfaceViewFragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, which matches the two fragments that getItem can return.
        return 2;
    }

}
