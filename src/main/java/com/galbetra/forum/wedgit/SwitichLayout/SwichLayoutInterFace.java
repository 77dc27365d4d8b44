/*
 * Two no-argument methods, setEnterSwichLayout and setExitSwichLayout, that implementing classes
 * must supply.
 */
package com.galbetra.forum.wedgit.SwitichLayout;

public interface SwichLayoutInterFace {
    void setEnterSwichLayout();

    void setExitSwichLayout();
}
