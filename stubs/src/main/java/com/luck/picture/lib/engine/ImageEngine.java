// Stand-in (not served by any registry) for PictureSelector 2.x (com.luck.picture.lib): how the
// gallery loads its thumbnails (the app gives one, e.g. backed by Glide).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
