/*
 * Field-less marker event, so posting an instance is the whole signal.
 */
package com.galbetra.forum.event.upload;

public class UploadUserAvatarSuccessEvent {
}
