/*
 * position and is_like are fixed by the constructor. Only fromHotFragment can change afterward,
 * and it reads false until setFromHotFragment is called.
 */
package com.galbetra.forum.event;

public class PaiLikeEvent {
    private final int position;
    private final int is_like;
    private boolean fromHotFragment;

    public PaiLikeEvent(int position, int is_like) {
        this.position = position;
        this.is_like = is_like;
    }

    public int getPosition() {
        return position;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setFromHotFragment(boolean fromHotFragment) {
        this.fromHotFragment = fromHotFragment;
    }

    public boolean isFromHotFragment() {
        return fromHotFragment;
    }
}
