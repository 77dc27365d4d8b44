/*
 * Immutable event carrying one failure reason string, fixed in the constructor and read back by
 * getFailReason.
 */
package com.galbetra.forum.event.upload;

public class UploadUserAvatarFailedEvent {
    private final String failReason;

    public UploadUserAvatarFailedEvent(String failReason) {
        this.failReason = failReason;
    }

    public String getFailReason() {
        return failReason;
    }
}
