/*
 * Stand-in for Scrollable's CanScrollVerticallyDelegate (library not served; see README): tells
 * ScrollableLayout whether its content can still scroll in a direction (negative: up, positive: down).
 */
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
