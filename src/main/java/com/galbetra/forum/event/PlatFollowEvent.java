/*
 * Filled only through setters, with no constructor arguments. It holds a follow state, a source
 * flag, an int fid with its fname and flogo, and a child index. Fields left unset stay 0, false or
 * null.
 */
package com.galbetra.forum.event;

public class PlatFollowEvent {
    private int isFollow;
    private boolean fromSourceByAllPlat;
    private int fid;
    private String fname;
    private String flogo;
    private int childPlatIndex;

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setFromSourceByAllPlat(boolean fromSourceByAllPlat) {
        this.fromSourceByAllPlat = fromSourceByAllPlat;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFlogo(String flogo) {
        this.flogo = flogo;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }
}
