package com.lantalio.qinghu.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Animations for the short score/message pop-ups and the scroll-driven floating button.
 */
public final class AnimUtil {
    private static final int DURATION = 500;

    private AnimUtil() {
    }

    /** Fades in over 0.5 s. */
    public static Animation createFadeIn() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(DURATION);
        return anim;
    }

    /** After 1.5 s, moves up by the view's own height over 0.5 s. */
    public static Animation createSlideOut() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        // The view stays in place for 1.5 s and then slides out, 2 s in all.
        anim.setStartOffset(1500);
        anim.setDuration(DURATION);
        return anim;
    }

    /** Fades in over 0.5 s. */
    public static Animation showAnimation() {
        return createFadeIn();
    }

    /** After 1.5 s, fades out over 0.5 s. */
    public static Animation hideAnimation() {
        // Neither animation changes visibility, and without setFillAfter the view shows again once
        // this ends.
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setStartOffset(1500);
        anim.setDuration(DURATION);
        return anim;
    }

    /** Makes the view visible and scales it up to full size; listener may be null. */
    public static void show(View view, ViewPropertyAnimatorListener listener) {
        // Made visible first so the scale-up can be seen; alpha is restored as well, since hide
        // fades it to 0.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).setListener(listener).start();
    }

    /** Scales the view down to nothing; hiding it at the end is left to the listener. */
    public static void hide(View view, ViewPropertyAnimatorListener listener) {
        // The view stays VISIBLE and keeps its layout space unless the listener hides it.
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f).setDuration(200).setListener(listener).start();
    }
}
