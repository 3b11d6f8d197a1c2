// Stand-in (not served by any registry) for youth Banner 1.4's com.youth.banner.loader.ImageLoader:
// the app's loaders say how a banner image view is made and filled.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner entry into an image view. Banner calls createImageView once per page, then
 * displayImage with that page's entry.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** Returns the view for one page; null lets the banner use a plain ImageView. */
    public ImageView createImageView(Context context) {
        return null;
    }
}
