// Stand-in (not served by any registry) for QBadgeView (q.rorbin.badgeview): a red badge with a
// number or text (an empty text shows a dot) at a corner of the view it is bound to. Bound, it
// takes the target's place in the layout and holds the target under the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends FrameLayout {

    private final TextView badge;

    public QBadgeView(Context context) {
        super(context);
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFFE84E40);
        shape.setCornerRadius(8 * dp);
        badge = new TextView(context);
        badge.setBackground(shape);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(8 * dp);
        badge.setMinHeight(8 * dp);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    /** Puts this badge in the target's place and the target inside it (replacing an earlier badge). */
    public QBadgeView bindTarget(View target) {
        View slot = target.getParent() instanceof QBadgeView ? (View) target.getParent() : target;
        ViewGroup parent = (ViewGroup) slot.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(slot);
            ViewGroup.LayoutParams params = slot.getLayoutParams();
            parent.removeView(slot);
            if (slot != target) {
                ((ViewGroup) slot).removeView(target);
            }
            addView(target, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parent.addView(this, index, params);
        }
        return this;
    }

    public QBadgeView setBadgeText(String text) {
        badge.setText(text);
        int pad = text == null || text.isEmpty() ? 0 : Math.round(4 * getResources().getDisplayMetrics().density);
        badge.setPadding(pad, 0, pad, 0);
        badge.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    /** 0 hides the badge; over 99 shows "99+". */
    public QBadgeView setBadgeNumber(int number) {
        // A negative number shows as its digits here, while QBadgeView shows a dot for it.
        return setBadgeText(number == 0 ? null : number > 99 ? "99+" : String.valueOf(number));
    }

    public QBadgeView setBadgeGravity(int gravity) {
        ((LayoutParams) badge.getLayoutParams()).gravity = gravity;
        badge.requestLayout();
        return this;
    }

    /**
     * animate is ignored and the badge just goes. The library can hide it with an animation.
     */
    public void hide(boolean animate) {
        badge.setVisibility(GONE);
    }
}
