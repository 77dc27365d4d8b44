/*
 * Event holding an id, a share URL and a share image, all fixed at construction, plus one mutable
 * index that is assigned afterwards through its setter.
 */
package com.galbetra.forum.event.upload;

public class UploadPaiSuccessEvent {
    private final int id;
    private final String share_url;
    private final String share_img;
    /**
     * The constructor does not set this field, so it stays 0 until setPaiPublishAgainIndex is
     * called.
     */
    private int paiPublishAgainIndex;

    public UploadPaiSuccessEvent(int id, String share_url, String share_img) {
        this.id = id;
        this.share_url = share_url;
        this.share_img = share_img;
    }

    public int getId() {
        return id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public int getPaiPublishAgainIndex() {
        return paiPublishAgainIndex;
    }

    public void setPaiPublishAgainIndex(int paiPublishAgainIndex) {
        this.paiPublishAgainIndex = paiPublishAgainIndex;
    }
}
