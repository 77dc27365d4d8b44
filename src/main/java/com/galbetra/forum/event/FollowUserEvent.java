/*
 * Mutable event filled through setters: a list position, an int follow state and two flags for
 * where it came from. Unset fields read 0 or false. Nothing stops both source flags being true at
 * once, so receivers must decide which one wins.
 */
package com.galbetra.forum.event;

public class FollowUserEvent {
    private int position;
    private boolean enterFrom24Active;
    private boolean enterFromTotalActive;
    private int follow;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnterFrom24Active(boolean enterFrom24Active) {
        this.enterFrom24Active = enterFrom24Active;
    }

    public void setEnterFromTotalActive(boolean enterFromTotalActive) {
        this.enterFromTotalActive = enterFromTotalActive;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnterFrom24Active() {
        return enterFrom24Active;
    }

    public boolean isEnterFromTotalActive() {
        return enterFromTotalActive;
    }

    public int getFollow() {
        return follow;
    }
}
