/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. The body of a video message (EMMessage.Type.VIDEO): built from a
 * local video file with its thumbnail to send, or from the URLs of a received video with the local
 * path its thumbnail is to be kept at. Files here need no access key, so getSecret() gives null.
 */
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {

    private String thumbnailUrl;
    private final String localThumb;
    private final int length;
    private final long videoFileLength;

    public VideoMessageBody(File videoFile, String localThumb, int length) {
        localUrl = videoFile.getAbsolutePath();
        this.localThumb = localThumb;
        this.length = length;
        videoFileLength = videoFile.length();
    }

    public VideoMessageBody(String remoteUrl, String thumbnailUrl, String localThumb, int length, long videoFileLength) {
        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.localThumb = localThumb;
        this.length = length;
        this.videoFileLength = videoFileLength;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public String getSecret() {
        return null;
    }
}
