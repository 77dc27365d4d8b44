/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. The common part of the bodies that carry a file (image, voice,
 * video, normal file): the local path and the remote URL the message was built with. The store
 * uploads and downloads nothing: a message is stored with its attachment complete, so the download
 * callback is only kept; it would be for a message still INPROGRESS, which the store never makes.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;
    EMCallBack downloadCallback;

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setDownloadCallback(EMCallBack downloadCallback) {
        this.downloadCallback = downloadCallback;
    }
}
