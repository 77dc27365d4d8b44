/*
 * Base class for tab pages that report their list scrolling to a ScrollTabHolder set by the
 * profile screen.
 */
package com.galbetra.forum.scroll;

import com.galbetra.forum.base.BaseFragment;

/**
 * 个人主页标签页的基类：持有接收滚动报告的ScrollTabHolder（个人主页），子类在列表滚动时调用它
 */
public abstract class ScrollTabHolderFragment extends BaseFragment implements ScrollTabHolder {

    /**
     * Stays null until setScrollTabHolder is called.
     */
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }
}
