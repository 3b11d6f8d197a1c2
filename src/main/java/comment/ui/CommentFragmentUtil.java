/*
 * Closes comment fragments from the top down. The detail fragment is looked up first, and the list
 * fragment is removed only if no detail fragment exists, so one call removes at most one fragment.
 * Lookup uses the simple class name, which is the tag FragmentUtil.addFragment assigns.
 */
package comment.ui;

import androidx.fragment.app.FragmentManager;

import com.draralio.sdk.ui.comment.detail.CommentDetailFragment;
import com.draralio.sdk.ui.comment.list.CommentFragment;

public class CommentFragmentUtil {

    /**
     * 移除评论详情或评论列表，两者都不存在时返回 true
     */
    public static boolean isCommentHidden(FragmentManager fragmentManager) {
        if (FragmentUtil.removeFragment(fragmentManager, CommentDetailFragment.class.getSimpleName())) {
            return false;
        }
        if (FragmentUtil.removeFragment(fragmentManager, CommentFragment.class.getSimpleName())) {
            return false;
        }
        return true;
    }

}
