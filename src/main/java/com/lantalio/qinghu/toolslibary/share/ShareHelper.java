package com.lantalio.qinghu.toolslibary.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares text, and a poster image when there is one, through the system share sheet.
 */
public class ShareHelper {
    private final Activity activity;
    private final String shareText;
    private final String appName;
    private final String fileName;
    private final BitmapDrawable drawable;

    public ShareHelper(Activity activity, String shareText, String appName, String fileName, BitmapDrawable drawable) {
        // drawable may be null; posters are then shared as text only.
        this.activity = activity;
        this.shareText = shareText;
        this.appName = appName;
        this.fileName = fileName;
        this.drawable = drawable;
    }

    /** Shares the goods text through the share sheet; the picture at imageUrl is not attached. */
    public static void share(String imageUrl, String title, String text, Activity activity) {
        // A plain-text share; title is both the subject and the chooser title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void shareToFriends(Activity activity) {
        // Both targets open the same system chooser with a different title; the user still picks
        // the app.
        sharePoster(activity, "分享给微信好友");
    }

    public void shareToMoments(Activity activity) {
        sharePoster(activity, "分享到朋友圈");
    }

    /** Shares the poster bitmap (saved to the media store) with the share text. */
    private void sharePoster(Activity activity, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // insertImage adds a new copy of the bitmap to the shared gallery on every share, and
        // returns null when storing fails.
        String uri = drawable == null ? null : MediaStore.Images.Media.insertImage(
                activity.getContentResolver(), drawable.getBitmap(), fileName, shareText);
        // Without a stored image the intent falls back to text/plain with the same subject and
        // text.
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
