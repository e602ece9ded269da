/*
 * Decides how registration proceeds depending on write-storage permission. When the permission is
 * already held, the register view saves a screenshot and submits with true. Otherwise a prompt
 * offers confirm, which requests the permission through PermissionRequestListener, or cancel,
 * which submits with false through PermissionDenyListener.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import app.sdk.ui.Listeners;

public class PermissionDialog implements Listeners.DoneListener {
    public final Activity activity;
    public final RegisterSubmitListener owner;

    public PermissionDialog(RegisterSubmitListener registerSubmitListener, Activity activity) {
        this.owner = registerSubmitListener;
        this.activity = activity;
    }

    public void checkStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23 the permission is granted at install; on API 23+ only when it is held
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || this.activity.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED;
        // The screenshot is saved before submission, in that order.
        if (granted) {
            RegisterView.saveScreenshotFor(this.owner.registerView);
            RegisterView.submitRegistrationFor(this.owner.registerView, true);
            return;
        }
        // The dialog is built with the register view's context, not the activity held here.
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterView.getDefaultContext(this.owner.registerView));
        // Not cancelable, so the user has to pick one of the two buttons to go on.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("为了保存您的账号和密码以防止丢失，需要获取您的权限");
        // Confirm only starts the system request; its outcome goes to the activity's
        // permission-result callback.
        builder.setPositiveButton("确定", new PermissionRequestListener(this, permissions));
        builder.setNegativeButton("取消", new PermissionDenyListener(this));
        builder.show();
    }
}
