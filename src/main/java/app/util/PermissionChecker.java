package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether this app holds a permission.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // This checks this process's own pid and uid. A runtime permission counts only after the
        // user has granted it.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
