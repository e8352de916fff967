package com.mivorio.dev230101.app331698;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Handles the rationale dialog buttons for the wallpaper permission request.
 */
final class GalleryPermissionListener implements DialogInterface.OnClickListener
{
    final Gallery34026 activity;

    GalleryPermissionListener(Gallery34026 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton)
    {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            // The grid set its request code before the dialog, so onRequestPermissionsResult
            // resumes the pending wallpaper action.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, activity.permissionRequestCode);
        }
    }
}
