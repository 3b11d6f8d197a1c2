/*
 * Static helpers that load an image URL into an ImageView with Glide. Each one first checks that
 * the view's context is still alive and returns early if not. A URL ending in ".gif" or ".GIF"
 * takes a GIF branch, and any other URL takes a static-image branch. Each branch applies its own
 * placeholders, LOW priority, no animation, and transforms such as circle crop, CenterCrop,
 * rounded corners or blur. The callback variants load into a SimpleTarget instead of the view and
 * report the drawable's intrinsic size through DrawableSizeCallback. No state is shared, so each
 * call builds an independent request.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import ui.resource.DrawableRes;

/**
 * 图片加载对外的壳
 */
public class ImageLoader {

    /**
     * Receives the loaded drawable and its intrinsic width and height. The view is never set by
     * the callback loaders, so the implementer must display the drawable itself if needed.
     */
    public interface DrawableSizeCallback {
        /**
         * 图片准备完毕的回调
         */
        void onDrawableReady(Drawable drawable, int width, int height);
    }

    /**
     * Returns false for a null context, or for an Activity that reports itself destroyed. Any
     * other context, such as an application context, counts as alive. A FragmentActivity is also
     * an Activity, so the cast below holds for both branches of the instanceof test.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof FragmentActivity || context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17. On older devices this check is skipped
            // and the activity is treated as alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Avatar loader: the same round header drawable serves as both placeholder and error image.
     * The result is cropped to a circle, there is no GIF branch, and the URL is passed to Glide
     * even when null or empty.
     */
    public static void loadAvatar(ImageView view, String url) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.yl_ub_ic_cp_header_round)
                .error(DrawableRes.yl_ub_ic_cp_header_round)
                .transform(new jp.wasabeef.glide.transformations.CropCircleTransformation())
                .priority(com.bumptech.glide.Priority.LOW)
                .dontAnimate();

        com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    /**
     * 普通加载
     *
     * @param view imageview
     * @param url  图片地址，包含Gif
     */
    public static void loadImage(ImageView view, String url) {
        // Every loader begins with this guard, because starting a Glide request on a destroyed
        // activity is not allowed.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // The suffix test only matches ".gif" and ".GIF". For example "a.Gif" takes the static
        // branch, and a null URL also takes the static branch and still goes to Glide.
        if (url != null && (url.endsWith(".gif") || url.endsWith(".GIF"))) {
            loadGif(view, url);
        } else {
            RequestOptions options = new RequestOptions()
                    .priority(com.bumptech.glide.Priority.LOW)
                    .dontAnimate();

            com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(view);
        }

    }

    /**
     * 加载时的占位图
     */
    public static void loadPlaceholder(ImageView view, String url, int placeHolder) {
        // Same as loadImage, except that placeHolder is used both while loading and on error. The
        // GIF branch drops the placeholder.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (url != null && (url.endsWith(".gif") || url.endsWith(".GIF"))) {
            loadGif(view, url);
        } else {
            RequestOptions options = new RequestOptions()
                    .priority(com.bumptech.glide.Priority.LOW)
                    .error(placeHolder)
                    .placeholder(placeHolder)
                    .dontAnimate();

            com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(view);
        }

    }

    /**
     * 圆角加载
     */
    public static void loadRounded(ImageView view, String url, int round) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // Only null is rejected here, so an empty string still starts a request, unlike the
        // TextUtils.isEmpty checks in the loaders below.
        if (url == null) {return;}

        // This is a plain drawable request with no priority or dontAnimate, so it decodes GIFs as
        // well as static images. That is why the GIF branches of loadCropped and
        // loadPlaceholderCropped route here.
        RequestBuilder builder = com.bumptech.glide.Glide.with(view.getContext()).asDrawable();
        builder.load(url);
        // Order matters: CenterCrop runs before the rounding, so the rounding step works on the output of
        // the first transform.
        builder = (RequestBuilder) builder.transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransformation(round, 0)});
        builder.into(view);
    }


    /**
     * 加载圆角的图，包含Gif
     *
     * @param view  源图片
     * @param url   地址
     * @param round 圆角大小
     */
    public static void loadCropped(ImageView view, String url, int round) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // Null and empty URLs both return without touching the view, so whatever image it already
        // shows stays in place.
        if (TextUtils.isEmpty(url)) {return;}

        // Example: "a.png" with round 8 is center-cropped, then all four corners are rounded with
        // an 8-pixel radius and no margin, at LOW priority.
        if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.ALL))
                    .priority(com.bumptech.glide.Priority.LOW).dontAnimate();
            com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(view);
        } else {
            // GIFs go through loadRounded, which builds its own request instead of these
            // options, so they load without the LOW priority setting.
            loadRounded(view, url, round);
        }
    }


    /**
     * 加载圆角的图，带占位图，包含Gif
     *
     * @param view        源图片
     * @param url         地址
     * @param round       圆角大小
     * @param placeholder 占位图
     */
    public static void loadPlaceholderCropped(ImageView view, String url, int round, int placeholder) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // Both the placeholder and the error image use the same resource. Neither applies on the
        // GIF branch, which goes through loadRounded.
        if (TextUtils.isEmpty(url)) {return;}

        if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {

            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.ALL))
                    .priority(com.bumptech.glide.Priority.LOW).dontAnimate();
            com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(view);
        } else {
            loadRounded(view, url, round);
        }
    }


    /**
     * 左上角和左下角是圆角
     */
    public static void loadLeftCorners(ImageView view, String url, int round) {
        // Rounds only the two left corners, giving a shape that can sit flush against content on
        // its right.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (TextUtils.isEmpty(url)) {return;}

        RequestBuilder builder;
        // Static images get CenterCrop, then two rounded corners. The GIF branch leaves out CenterCrop and
        // applies only the two corner transforms.
        if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
            RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                    new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                    new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT))
                    .priority(com.bumptech.glide.Priority.LOW).dontAnimate();

            builder = com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options);

        } else {

            // asGif makes the request decode a GifDrawable. A URL with a GIF suffix that does not
            // hold a GIF is not decoded by this request.
            builder = com.bumptech.glide.Glide.with(view.getContext()).asGif();
            builder.load(url);
            // Two separate rounding transforms, one per corner, are applied in sequence, so only the
            // top-left and bottom-left are rounded.
            builder = (RequestBuilder) builder.transform(new Transformation[]{new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                    new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT)});
        }
        // Both branches share this call, so the request binds to the view the same way whichever
        // branch built it.
        builder.into(view);
    }

    /**
     * 加载经过变换的图
     *
     * @param view   图片源
     * @param url    图片地址
     * @param width  宽度
     * @param height 高度
     */
    public static void loadTransformed(ImageView view, String url, int width, int height) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // The 200 by 300 size is fixed whatever width and height are passed; those two only feed
        // the blur transform. Unlike most loaders here, this one does not check for a GIF URL. The
        // request is also bound to the view itself rather than its context.
        RequestOptions options = new RequestOptions()
                .override(200, 300)
                .priority(com.bumptech.glide.Priority.LOW)
                .transform(new Transformation[]{
                        new jp.wasabeef.glide.transformations.BlurTransformation(width, height)
                });

        // Binding with the view rather than its context ties the request to the lifecycle of
        // whatever hosts the view.
        com.bumptech.glide.Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * 加载圆角并经过变换的图
     *
     * @param view   图片源
     * @param url    图片地址
     * @param width  宽度
     * @param height 高度
     * @param round  圆角大小
     */
    public static void loadWithBorder(ImageView view, String url, int width, int height, int round) {
        // Like loadTransformed, this accepts any URL, including null and GIF URLs, with no suffix
        // or emptiness check.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        // Transforms run in the order listed: CenterCrop, then rounding on all corners, then blur(width,
        // height) on that output.
        RequestOptions options = new RequestOptions()
                .override(200, 300)
                .priority(com.bumptech.glide.Priority.LOW)
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.ALL),
                        new jp.wasabeef.glide.transformations.BlurTransformation(width, height)
                );

        com.bumptech.glide.Glide.with(view).load(url).apply(options).into(view);

    }

    /**
     * 加载圆角图片包含GIF,并返回图片的宽和高
     *
     * @param view     源图片
     * @param url      地址
     * @param round    圆角大小
     * @param callback 图片宽高的回调
     */
    public static void loadWithCallback(ImageView view, String url, int round, DrawableSizeCallback callback) {
        // Sibling of loadCropped that returns the result through the callback instead of setting
        // it on the view.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (TextUtils.isEmpty(url)) {return;}

        if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.ALL))
                    .priority(com.bumptech.glide.Priority.LOW).dontAnimate();
            // A SimpleTarget has no view, so the image is never shown by this method. Only
            // callback.onDrawableReady receives it, and a null callback makes the load have no
            // visible effect.
            com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    if (drawable == null) {
                        return;
                    }
                    // Width and height are read from the delivered drawable, which has already
                    // been through CenterCrop and rounding.
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    if (callback != null) {
                        callback.onDrawableReady(drawable, width, height);
                    }
                }
            });
        } else {
            loadGifWithCallback(view, url, callback, round);
        }

    }

    /**
     * 加载图片包含GIF,并返回图片的宽和高
     *
     * @param view     源图片
     * @param url      地址
     * @param callback 图片宽高的回调
     */
    public static void loadWithCallback(ImageView view, String url, DrawableSizeCallback callback) {
        // Same flow as the rounded overload above, but with no transforms. The reported size is
        // that of the decoded image.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (TextUtils.isEmpty(url)) {return;}

        if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
            RequestOptions options = new RequestOptions()
                    .priority(com.bumptech.glide.Priority.LOW).dontAnimate();
            com.bumptech.glide.Glide.with(view.getContext()).load(url).apply(options).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    if (drawable == null) {
                        return;
                    }
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    if (callback != null) {
                        callback.onDrawableReady(drawable, width, height);
                    }
                }
            });
        } else {
            // GIF URLs are delegated to the overload without rounding, so the callback receives a
            // GifDrawable.
            loadGifWithCallback(view, url, callback);
        }

    }


    /**
     * 加载gif图片，并返回图片的宽和高
     *
     * @param view     ImageView
     * @param url      GIF的地址
     * @param callback 图片加载完成的回调
     */
    public static void loadGifWithCallback(ImageView view, String url, DrawableSizeCallback callback) {
        // Decodes a GIF, reports its intrinsic size, and then starts it. The drawable is only
        // handed to the callback, never to the view.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (url == null) {return;}

        RequestBuilder<GifDrawable> gifBuilder = com.bumptech.glide.Glide.with(view.getContext()).asGif();
        gifBuilder.load(url);
        gifBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super GifDrawable> transition) {
                if (drawable == null) {
                    return;
                }
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (callback != null) {
                    callback.onDrawableReady(drawable, width, height);
                }
                // A GifDrawable delivered to a custom target does not play until started. The
                // callback runs first, so the caller can attach the drawable before animation
                // begins.
                drawable.start();
            }
        });

    }

    /**
     * 加载圆角gif图片，并返回图片的宽和高
     *
     * @param view     ImageView
     * @param url      GIF的地址
     * @param callback 图片加载完成的回调
     * @param round    圆角大小
     */
    public static void loadGifWithCallback(ImageView view, String url, DrawableSizeCallback callback, int round) {
        // Rounded variant used by the rounded loadWithCallback for GIF URLs. It follows the same
        // callback-then-start order as the overload above.
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (url == null) {return;}

        RequestBuilder gifBuilder = com.bumptech.glide.Glide.with(view.getContext()).asGif();
        gifBuilder.load(url);
        // Only the rounding is applied here, with no CenterCrop before it, unlike the static path.
        gifBuilder = (RequestBuilder) gifBuilder.transform(new RoundedCornersTransformation(round, 0));

        gifBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super GifDrawable> transition) {
                if (drawable == null) {
                    return;
                }
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (callback != null) {
                    callback.onDrawableReady(drawable, width, height);
                }
                drawable.start();
            }
        });

    }


    /**
     * Shared GIF path for loadImage and loadPlaceholder. Binding into the view lets Glide handle
     * the animation, so no explicit start is needed here.
     */
    public static void loadGif(ImageView view, String url) {
        if (!isContextAlive(view.getContext())) {
            return;
        }

        if (url == null) {return;}

        RequestBuilder<GifDrawable> gifBuilder = com.bumptech.glide.Glide.with(view.getContext()).asGif();
        gifBuilder.load(url);
        gifBuilder.into(view);
    }


}
