/*
 * Immutable event carrying one publish index, set in the constructor and read back through its
 * getter.
 */
package com.galbetra.forum.event.upload;

public class UploadPaiFailedEvent {
    private final int publish_index;

    public UploadPaiFailedEvent(int publish_index) {
        this.publish_index = publish_index;
    }

    public int getPublish_index() {
        return publish_index;
    }
}
