/*
 * Immutable event carrying a single publish index fixed at construction.
 */
package com.galbetra.forum.event.upload;

public class UploadForumFailedlEvent {
    private final int publish_index;

    public UploadForumFailedlEvent(int publish_index) {
        this.publish_index = publish_index;
    }
}
