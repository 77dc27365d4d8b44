/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. The body of a file message (EMMessage.Type.FILE): built from a
 * local file to send, or from the name, size and URL of a received file. It is Parcelable because
 * the chat screen hands it to the file screen in an Intent.
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody implements Parcelable {

    private final String fileName;
    private final long fileSize;

    public NormalFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
        fileSize = file.length();
    }

    public NormalFileMessageBody(String fileName, long fileSize, String remoteUrl) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.remoteUrl = remoteUrl;
    }

    private NormalFileMessageBody(Parcel in) {
        fileName = in.readString();
        fileSize = in.readLong();
        localUrl = in.readString();
        remoteUrl = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
    }

    public static final Parcelable.Creator<NormalFileMessageBody> CREATOR = new Parcelable.Creator<NormalFileMessageBody>() {
        @Override
        public NormalFileMessageBody createFromParcel(Parcel in) {
            return new NormalFileMessageBody(in);
        }

        @Override
        public NormalFileMessageBody[] newArray(int size) {
            return new NormalFileMessageBody[size];
        }
    };
}
