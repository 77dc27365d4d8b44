/*
 * Carries one final list position, set only through the constructor.
 */
package com.galbetra.forum.event.pai;

public class PaiTopicUnFollowEvent {
    private final int position;

    public PaiTopicUnFollowEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
