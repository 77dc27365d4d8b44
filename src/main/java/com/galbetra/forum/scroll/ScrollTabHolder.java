/*
 * Two calls between a tab's list and the header's owner, one for each direction of scroll sync.
 */
package com.galbetra.forum.scroll;

import android.widget.AbsListView;

/**
 * 个人主页的共享头部与各标签页列表之间的滚动同步：
 * 列表滚动时把滚动情况报告给持有头部的一方（onScroll），切换标签页时让列表按头部当前露出的高度对齐（adjustScroll）
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
