/*
 * Carries one boolean, set only by the constructor; with no setter, nothing in the class changes
 * it after the event is created.
 */
package com.galbetra.forum.entity.pai;

/**
 * 即拍浮动按钮事件：列表向上或向下滚动
 */
public class PaiFloatEntity {
    private boolean scrollUp;

    public PaiFloatEntity(boolean scrollUp) {
        this.scrollUp = scrollUp;
    }

    public boolean isScrollUp() {
        return scrollUp;
    }
}
