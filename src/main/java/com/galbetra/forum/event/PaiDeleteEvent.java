/*
 * Setter-filled event that names a post by position and id, with a flag for whether it came from
 * the hot fragment. Unset, the position reads 0 and the flag reads false.
 */
package com.galbetra.forum.event;

public class PaiDeleteEvent {
    private boolean fromHotFragment;
    private int position;
    private int id;

    public void setFromHotFragment(boolean fromHotFragment) {
        this.fromHotFragment = fromHotFragment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFromHotFragment() {
        return fromHotFragment;
    }
}
