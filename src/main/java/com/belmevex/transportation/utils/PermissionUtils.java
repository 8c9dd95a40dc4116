/*
 * Each request opens an uncancellable one-button dialog with the caller's title and text. Only
 * that button calls ActivityCompat.requestPermissions, so the system prompt always follows the
 * explanation.
 */
package com.belmevex.transportation.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.belmevex.transportation.dialog.OneButtonDialog;

/**
 * Explains why a permission is needed, then asks for it.
 */
public class PermissionUtils {
    /**
     * MainActivity.onRequestPermissionsResult reads this code.
     */
    public static final int REQUEST_FINE_LOCATION = 98;
    /**
     * Answers arrive in the activity's onRequestPermissionsResult under this code.
     */
    public static final int REQUEST_CALL_PHONE = 99;

    public static void requestPermissionFineLocation(Activity activity, String title, String content) {
        // Camera is asked for together with fine location under one code, so the result arrays
        // hold two entries in this order.
        explainThenRequest(activity, title, content, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, REQUEST_FINE_LOCATION);
    }

    public static void requestPermissionCallPhone(Activity activity, String title, String content) {
        explainThenRequest(activity, title, content, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
    }

    private static void explainThenRequest(Activity activity, String title, String content, String[] permissions, int requestCode) {
        OneButtonDialog dialog = new OneButtonDialog(activity, title, content);
        dialog.setClickListener(() -> ActivityCompat.requestPermissions(activity, permissions, requestCode));
        dialog.show();
    }
}
