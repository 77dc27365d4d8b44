/*
 * Stand-in for SwipeMenuListView's BaseSwipListAdapter (library not served; see README): a BaseAdapter
 * that tells SwipeMenuListView which rows may be swiped open (all by default).
 */
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
