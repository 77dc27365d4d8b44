/*
 * Guide page that only supplies its layout id and does nothing in init.
 */
package com.galbetra.forum.activity.guide;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseFragment;

public class GuideImageFragment extends BaseFragment {

    @Override
    protected void init() {
    }


    @Override
    public int getLayoutID() {
        return R.layout.fragment_guide_image;
    }
}
