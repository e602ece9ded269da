/*
 * Cancel button of the storage permission prompt. It goes ahead with registration by passing
 * false, whereas the granted path saves a screenshot first and passes true.
 */
package app.ui;

import android.content.DialogInterface;

public class PermissionDenyListener implements DialogInterface.OnClickListener {
    public final PermissionDialog owner;

    public PermissionDenyListener(PermissionDialog permissionDialog) {
        this.owner = permissionDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        RegisterView.submitRegistrationFor(this.owner.owner.registerView, false);
    }
}
