/*
 * Thin helpers for fragment transactions. Each one tags a fragment with, or looks it up by, its
 * simple class name, and commits with commitAllowingStateLoss so a commit after state has been
 * saved does not throw. A null manager or fragment makes add and replace do nothing.
 */
package comment.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {

    public static void addFragment(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().add(containerId, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Returns true only when a fragment with this tag was found and its removal committed. The
     * removal itself happens later, when the transaction executes. A null manager or an empty tag
     * returns false.
     */
    public static boolean removeFragment(FragmentManager fragmentManager, String fragmentTag) {
        if (fragmentManager != null && !TextUtils.isEmpty(fragmentTag)) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    public static void replaceFragment(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null) return;
        fragmentManager.beginTransaction().replace(containerId, fragment,
                fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
