/*
 * Setter-filled event with a position, an int follow value and one source flag,
 * enterFromZanActive. Unlike FollowUserEvent it has only this one flag, which reads false unless
 * set.
 */
package com.galbetra.forum.event;

public class FollowZanActiveUserEvent {
    private int position;
    private int follow;
    private boolean enterFromZanActive;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setEnterFromZanActive(boolean enterFromZanActive) {
        this.enterFromZanActive = enterFromZanActive;
    }

    public int getPosition() {
        return position;
    }

    public int getFollow() {
        return follow;
    }

    public boolean isEnterFromZanActive() {
        return enterFromZanActive;
    }
}
