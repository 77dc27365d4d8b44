/*
 * Backs a ViewPager with fragments kept in a FragmentManager under one tag per position, so a page
 * that comes back finds its existing fragment by tag instead of creating a new one.
 * instantiateItem and destroyItem only queue add, attach and detach steps on one shared
 * transaction that they open lazily, and finishUpdate commits it at the end of each pager update.
 * setPrimaryItem keeps at most one fragment marked visible with its menu shown; every other
 * instantiated fragment is hidden.
 */
package com.galbetra.forum.fragment.pai.paiTag;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 与FragmentPagerAdapter相同，但每页Fragment的tag由子类的makeFragmentTag给出，
 * 以便页面重建后能用findFragmentByTag找回同一个Fragment
 */
public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    /**
     * Owns the fragments; the adapter only tags them and looks them up.
     */
    private final FragmentManager mFragmentManager;
    /**
     * Transaction shared by the calls of one pager update; null between updates.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 返回position位置的Fragment
     */
    public abstract Fragment getItem(int position);

    /**
     * position位置的Fragment在FragmentManager中使用的tag
     */
    public String makeFragmentTag(int position) {
        // The default tag is the subclass name and position, e.g. "...MyAdapter:2"; a tag must
        // stay the same across recreation for findFragmentByTag to find it.
        return getClass().getName() + ":" + position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // A fragment detached by destroyItem is still in the manager, so it is attached again with
        // its state instead of being recreated.
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        // New or reattached pages start hidden; only setPrimaryItem shows the current one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching instead of removing keeps the fragment and its tag in the manager while its
        // view is torn down.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits at once, even after state was saved, so the fragments' views exist when the
            // pager matches them with isViewFromObject.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Saves nothing of its own; after recreation the fragments are recovered from the manager
        // through their tags.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
