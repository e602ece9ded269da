/*
 * Confirm button of the storage permission prompt. On Android 6.0 and later it asks the activity
 * to request the given permissions with request code 101.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Build;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final String[] permissions;
    public final PermissionDialog owner;

    public PermissionRequestListener(PermissionDialog permissionDialog, String[] permissions) {
        this.owner = permissionDialog;
        this.permissions = permissions;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // Older versions grant permissions at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.owner.activity.requestPermissions(this.permissions, 101);
        }
    }
}
