package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
        boolean z;
        String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        Activity activity = this.activity;
        int length = strArr.length;
        int i = 0;
        // Below API 23 the permission is granted at install; on API 23+ only when the first
        // permission is held
        while (true) {
            if (i < length) {
                String str = strArr[i];
                if (Build.VERSION.SDK_INT < 23) {
                    z = true;
                    break;
                }
                if (activity.checkSelfPermission(str) == 0) {
                    z = true;
                    break;
                }
            }
            z = false;
            break;
        }
        if (z) {
            RegisterView.saveScreenshotFor(this.owner.registerView);
            RegisterView.submitRegistrationFor(this.owner.registerView, true);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterView.getDefaultContext(this.owner.registerView));
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("为了保存您的账号和密码以防止丢失，需要获取您的权限");
        builder.setPositiveButton("确定", new PermissionRequestListener(this, strArr));
        builder.setNegativeButton("取消", new PermissionDenyListener(this));
        builder.show();
    }
}
