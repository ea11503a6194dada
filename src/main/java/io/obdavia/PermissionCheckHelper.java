/*
 * Combines a runtime-permission check with an app-op check and returns the granted or denied
 * codes, or -2 when the permission is held but the op is refused. Both other methods feed into
 * checkPermissionForUid: one for the current binder caller, one for this app itself.
 */
package io.obdavia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

public final class PermissionCheckHelper {
    public static int checkCallingPermission(Context context, String permission, String packageName) {
        // A calling pid equal to this process's own gives denied without any further check.
        if (Binder.getCallingPid() == Process.myPid()) {
            return PackageManager.PERMISSION_DENIED;
        }
        return checkPermissionForUid(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), packageName);
    }

    public static int checkPermissionForUid(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        // A permission with no mapped app op is granted once the plain permission check passes.
        String op = AppOpsHelper.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        if (packageName == null) {
            // Without a package name, the uid's first package is used; a uid with no packages is
            // denied.
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packages[0];
        }
        // A check on this app's own uid and package uses checkOrNoteProxyOp; any other case notes
        // the op as a proxy without throwing.
        int mode = ((Process.myUid() == uid) && ObjectUtils.equalObjects(context.getPackageName(), packageName))
                ? AppOpsManagerCompat.checkOrNoteProxyOp(context, uid, op, packageName)
                : AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
        // -2: permission held, but the app op is not allowed
        return mode == PackageManager.PERMISSION_GRANTED ? PackageManager.PERMISSION_GRANTED : -2;
    }

    public static int checkOwnPermission(Context context, String permission) {
        return checkPermissionForUid(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
