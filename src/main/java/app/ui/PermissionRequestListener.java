package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final String[] permissions;
    public final PermissionDialog owner;

    public PermissionRequestListener(PermissionDialog permissionDialog, String[] strArr) {
        this.owner = permissionDialog;
        this.permissions = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.owner.activity;
        String[] strArr = this.permissions;
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(strArr, 101);
        }
    }
}
