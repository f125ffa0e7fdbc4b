/*
 * Handles the buttons of the storage permission rationale dialog shown by Gallery133610. OK asks
 * for write permission; any other button ignores the request.
 */
package com.mivorio.dev337735.app761870;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener
        implements DialogInterface.OnClickListener {

    final Gallery133610 activity;

    PermissionRationaleListener(Gallery133610 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	final String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission}, activity.permissionRequestCode);
                break;

            default:
                break;
        }
    }
}
