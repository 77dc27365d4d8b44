/*
 * Stand-in for Scrollable's OnScrollChangedListener (library not served; see README): hears every
 * change of ScrollableLayout's scroll position y (0 .. maxY).
 */
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
