package com.galbetra.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Each check returns true when the permission is held; otherwise it asks for it and returns
 * false, and the answer arrives in onRequestPermissionsResult with the request code below.
 */
public class PermissionUtil {
    /**
     * The codes differ so onRequestPermissionsResult can tell the two requests apart.
     */
    public static final int REQUEST_CODE_GPS = 124;
    public static final int REQUEST_CODE_CAMERA = 125;

    public static boolean checkCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous. After false, the caller has to redo its action once the
        // result arrives.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        return false;
    }

    /**
     * As checkCameraPermission, with the answer going to the fragment.
     */
    public static boolean checkCameraPermissionFragment(Context context, Fragment fragment) {
        // The context is only used for the check. The request goes through the fragment.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Sent through the fragment so that its own onRequestPermissionsResult gets the answer,
        // not the activity's.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        return false;
    }

    public static boolean checkGpsPermission(Activity activity) {
        // Only fine location is checked, so holding coarse location alone still triggers a
        // request.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
        return false;
    }
}
