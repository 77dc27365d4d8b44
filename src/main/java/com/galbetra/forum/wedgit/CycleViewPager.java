/*
 * A ViewPager that, with pagerType 1, wraps the given adapter in CycleAdapter so that a copy sits
 * at each end, and jumps without animation from a copy to the real page once scrolling settles
 * there. With pagerType 0 or a null adapter, the adapter goes to the ViewPager as given. An
 * adapter with fewer than two pages is not padded and no jumps are made. pagerType is read only in
 * setAdapter, so a later change takes effect at the next setAdapter.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环的ViewPager（首页广告轮播）。
 * pagerType 0：普通ViewPager。
 * pagerType 1：setAdapter给的n页外面再包一层，共n+2页：第0页是最后一页的副本，第n+1页是第一页的副本，
 * 第1页到第n页是原来的第0页到第n-1页。滑到副本停下时，无动画地跳到它对应的真实页，看起来首尾相连。
 * setPagerType要在setAdapter之前调用。
 */
public class CycleViewPager extends ViewPager {

    private int pagerType = 0;
    private CycleAdapter cycleAdapter;

    public CycleViewPager(Context context) {
        super(context);
        init();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once scrolling has stopped and while the wrapper is the current
                // adapter; after a plain setAdapter cycleAdapter is null.
                if (state != SCROLL_STATE_IDLE || cycleAdapter == null || getAdapter() != cycleAdapter) {
                    return;
                }
                int realCount = cycleAdapter.getRealCount();
                if (realCount < 2) {
                    return;
                }
                int current = getCurrentItem();
                // With 3 real pages the positions are 0..4: settling on 0, the copy of the last
                // page, jumps to 3, and settling on 4 jumps to 1.
                if (current == 0) {
                    setCurrentItem(realCount, false);
                } else if (current == realCount + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    public int getPagerType() {
        return pagerType;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (cycleAdapter != null) {
            // Unregisters the old wrapper's observer, so the previous adapter's changes no longer
            // reach a wrapper that is not shown.
            cycleAdapter.release();
            cycleAdapter = null;
        }
        if (pagerType == 1 && adapter != null) {
            cycleAdapter = new CycleAdapter(adapter);
            super.setAdapter(cycleAdapter);
            if (cycleAdapter.getRealCount() >= 2) {
                // Page 1 is the first real page with the copy of the last page to its left, so the
                // first swipe back already has a page to go to.
                setCurrentItem(1, false);
            }
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Shows the pages of the wrapped adapter with a copy of the last page in front and a copy of
     * the first page at the end; it follows the data changes of the wrapped adapter.
     */
    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter realAdapter;
        /**
         * Forwards the wrapped adapter's changes as this adapter's, so the ViewPager reads the
         * padded count again.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        CycleAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
            // The observer stays registered until release is called from setAdapter.
            realAdapter.registerDataSetObserver(observer);
        }

        void release() {
            realAdapter.unregisterDataSetObserver(observer);
        }

        int getRealCount() {
            return realAdapter.getCount();
        }

        private int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount < 2) {
                // Without padding, positions are the same as the real ones.
                return position;
            }
            // With 3 real pages: 0 gives 2, 1 gives 0, 3 gives 2 and 4 gives 0; adding realCount
            // keeps -1 from staying negative.
            return ((position - 1) % realCount + realCount) % realCount;
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            // 0 pages give 0, 1 gives 1, 3 give 5.
            return realCount < 2 ? realCount : realCount + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions are translated first, so the wrapped adapter only sees its own positions
            // 0..n-1.
            return realAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return realAdapter.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public Parcelable saveState() {
            return realAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            realAdapter.restoreState(state, loader);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return realAdapter.getPageTitle(toRealPosition(position));
        }
    }
}
