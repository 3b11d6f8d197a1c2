// Stand-in (not served by any registry) for PictureSelector 2.x (com.luck.picture.lib): the
// gallery's settings and the gallery itself: a dialog listing the device's pictures (newest
// first); a tap picks one, cropped to the asked size when cropping is on.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectionModel {

    private static final int MAX_LISTED = 200;

    private final Activity activity;
    private int cropWidth;
    private int cropHeight;
    private boolean enableCrop;
    private ImageEngine imageEngine;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    /** Only single selection (1) is offered: the first tap returns. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel cropImageWideHigh(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    /** The cropped copy is written as JPEG either way. */
    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    /** Only shapes the frame of an interactive crop screen, which this gallery has not. */
    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Opens the gallery; the picked picture goes to listener.onResult, closing it to onCancel. */
    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String path : listPictures()) {
            LinearLayout row = new LinearLayout(activity);
            ImageView thumb = new ImageView(activity);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(160, 160));
            TextView name = new TextView(activity);
            name.setText(new File(path).getName());
            row.addView(name);
            if (imageEngine != null) {
                imageEngine.loadImage(activity, path, thumb);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.setOnCancelListener(null);
                    dialog.dismiss();
                    listener.onResult(Collections.singletonList(new LocalMedia(path, enableCrop ? crop(path) : null)));
                }
            });
            list.addView(row);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(activity);
            empty.setText("No pictures");
            list.addView(empty);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    /** Paths of the device's pictures from MediaStore, newest first. */
    private List<String> listPictures() {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }
        try {
            // At most MAX_LISTED (200) pictures are listed here; the library's gallery pages
            // through all of them.
            while (cursor.moveToNext() && paths.size() < MAX_LISTED) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    /** Centre-crops the picture to cropWidth x cropHeight into the cache folder; null on failure. */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        // No crop screen is shown, unlike the library's interactive crop step: the picture is
        // centre-cropped at once, and a size of 0 or less leaves it uncropped.
        if (source == null || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        Bitmap cut = ThumbnailUtils.extractThumbnail(source, cropWidth, cropHeight);
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            cut.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
