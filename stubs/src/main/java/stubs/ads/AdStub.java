// Stand-in helper shared by the ad SDK stand-ins (CSJ, GDT, Kuaishou, Baidu; none is served by any
// registry): main-thread posting and the plain placeholder view that stands for an ad.
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdStub {
    /** How long a placeholder reward video "plays" before it completes, in ms. */
    public static final long PLAY_MS = 3000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStub() {
    }

    /** Runs r on the main thread after delayMs, as the SDKs deliver their callbacks. */
    public static void post(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    /**
     * The placeholder ad: the word "Ad" and the slot id on a solid colour, heightDp high (the
     * parent's height when 0 or less).
     */
    public static TextView view(Context context, String slot, float heightDp) {
        TextView v = new TextView(context);
        v.setText(slot == null || slot.isEmpty() ? "Ad" : "Ad " + slot);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF546E7A);
        v.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        v.setMinHeight((int) (48 * density));
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /** Runs r once, on the main thread, when v is (or next gets) attached to a window. */
    public static void onShown(View v, final Runnable r) {
        if (v.getWindowToken() != null) {
            post(r, 0);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Covers the activity's content with a placeholder, as a full-screen ad does; returns null
     * (nothing shown) when context is not an Activity.
     */
    public static View cover(Context context, String slot, View.OnClickListener click) {
        if (!(context instanceof Activity)) {
            return null;
        }
        View v = view(context, slot, 0);
        v.setOnClickListener(click);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(v);
        return v;
    }

    /**
     * Plays a placeholder reward video over context (when it is an Activity): shown runs at once,
     * then after PLAY_MS the cover goes and ended runs (video complete, reward, close).
     */
    public static void playReward(Context context, String slot, Runnable shown, final Runnable ended,
                                  View.OnClickListener click) {
        final View cover = cover(context, slot, click);
        post(shown, 0);
        post(new Runnable() {
            @Override
            public void run() {
                remove(cover);
                ended.run();
            }
        }, PLAY_MS);
    }

    /** Takes v out of its parent, if it has one. */
    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
