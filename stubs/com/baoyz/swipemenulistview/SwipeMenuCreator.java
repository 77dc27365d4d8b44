/*
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (library not served; see README): fills the menu
 * that each row of a SwipeMenuListView reveals when swiped sideways.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
