package com.galbetra.forum.activity.Forum.adapter;

import android.app.Activity;

/**
 * The picture strip of the publish and reply screens: the chosen pictures (up to 9, each with a
 * delete badge and a tap to preview) and the add slot that opens the picker with request code 520,
 * exactly as PostActivity's album, so it is that adapter.
 */
public class ForumPublishPhotoAdapter extends PostAlbumAdapter {

    /**
     * Adds nothing to PostAlbumAdapter; the activity is handed straight to it.
     */
    public ForumPublishPhotoAdapter(Activity activity) {
        super(activity);
    }
}
