/*
 * Reads package metadata through PackageManager: application info from an APK file on disk, the
 * calling app's own icon as a Bitmap, and whether a named package is user-installed. An unknown
 * package name is caught. In that case the icon lookup gives null and the user-app check gives
 * false.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class PackageUtils {

    public static ApplicationInfo getArchiveAppInfo(Context context, String path) {
        // Parses the archive at path without installing it. A file that cannot be parsed yields
        // null info, so this method returns null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.applicationInfo;
        }
        return null;
    }

    /**
     * Synchronized on the class, so concurrent icon requests run one at a time.
     */
    public static synchronized Bitmap getAppIcon(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            // Non-bitmap icons such as adaptive icons are drawn into a new bitmap.
            Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
            // A BitmapDrawable already holds a bitmap, which is returned directly without any
            // drawing.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Intrinsic size is -1 for drawables that have none, so each side is clamped to at
            // least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否为用户安装的应用
     *
     * @param context
     * @param pkg
     * @return
     */
    public static boolean isUserApp(Context context, String pkg) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            // A package counts as user-installed only when none of the three flag bits is set, so
            // an updated system app is excluded. A missing package falls through to false.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                    && (packageInfo.applicationInfo.flags & 0x200000) == 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


}
