/*
 * Invite-sharing screen. On creation it wires its buttons and requests share info; a successful
 * reply fills the invite code, stores the share text and builds a carousel of background images.
 * The copy buttons put either the invite code or the share text on the clipboard. The poster
 * button takes the background at the current page, loads it, stamps the invite code onto a mutable
 * copy, saves it as a JPEG in external storage and opens a share dialog with it. picUrls is shared
 * by the carousel adapter and the poster button, so a page index is also a list index.
 */
package com.lantalio.qinghu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.share.ShareHelper;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.ClipboardHelper;
import com.lantalio.qinghu.util.ZoomOutPageTransformer;
import com.lantalio.qinghu.view.ShareDialogHelper;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.ShareInfoResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareActivity extends BaseActivity {
    public ImageView backButton;
    private ViewPager bannerPager;
    private TextView passwordView;
    private TextView copyButton;
    private TextView shareLinkView;
    private TextView sharePosterView;
    private String shareText;
    private String inviteCode;
    private ShareDialogHelper shareDialogHelper;
    /**
     * Filled together by setupBanner, one entry per background, so the three lists stay aligned by
     * index; picUrls is the list handed to the adapter.
     */
    List<String> picUrls = new ArrayList<>();
    List<String> hrefs = new ArrayList<>();
    List<String> texts = new ArrayList<>();

    private void setupBanner(List<BannerPara> shareBackgrounds) {
        for (int i = 0; i < shareBackgrounds.size(); i++) {
            picUrls.add(shareBackgrounds.get(i).getPic_url());
            hrefs.add(shareBackgrounds.get(i).getHerf());
            texts.add(shareBackgrounds.get(i).getText());
        }
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // If the window service is unavailable the metrics stay at their zero defaults and the
        // pager is sized 0 by 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }

        // Width is 60% and height 90% of the screen width, a 2:3 card; for example, a 1080 px wide
        // screen gives a 648 by 972 px pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels * 6 / 10, metrics.widthPixels * 9 / 10);
        params.gravity = Gravity.CENTER;

        bannerPager.setLayoutParams(params);
        bannerPager.setAdapter(new BannerPagerAdapter(this, picUrls));
        bannerPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Keeps up to two pages on each side of the current one built, with a 30 px gap between
        // pages.
        bannerPager.setOffscreenPageLimit(2);
        bannerPager.setPageMargin(30);

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadShareInfo() {
        RequestBuilder requestBuilder = RequestFactory.get();
        requestBuilder.url("https://gate.example/services/qhuser/api/user-share-info?channel=main");
        requestBuilder.build().execute(new JsonCallback<ShareInfoResponse>(new ResponseParser()) {
            @Override
            public void onResponse(ShareInfoResponse result, int id) {
                // Only status "200" fills the screen; otherwise the server message is toasted, the
                // banner stays empty and shareText and inviteCode keep their null values.
                if ("200".equals(result.getStatus())) {
                    passwordView.setText(result.getInviteCode());
                    setupBanner(result.getShareBackgrounds());
                    shareText = result.getShareTextTemplate();
                    inviteCode = result.getInviteCode();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int retryCount) {
                Log.i("获取分享信息", "onError: " + e.getMessage());
                showToast("无法获取分享信息，请稍后重试！");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });
        bannerPager = findViewById(R.id.share_banner);
        passwordView = findViewById(R.id.tv_password);
        copyButton = findViewById(R.id.tv_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the invite-code view shows, which is empty until share info has
                // loaded.
                ClipboardHelper.copy(passwordView.getText().toString(), ShareActivity.this);
                StyledDialog.showStyledDialogWithSound(ShareActivity.this, "提示", "您的分享信息已复制。", "", "", false);
            }
        });
        shareLinkView = findViewById(R.id.tv_share_link);
        shareLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copy(shareText, ShareActivity.this);
                StyledDialog.showStyledDialogWithSound(ShareActivity.this, "温馨提示", "您的分享文案已复制文案到剪贴板。", "", "", false);
            }
        });
        sharePosterView = findViewById(R.id.tv_share_poster);
        sharePosterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the background at the current page; before the banner is loaded the list
                // is empty and nothing is done.
                if (picUrls.isEmpty()) {
                    return;
                }
                // getCurrentItem indexes picUrls directly; the adapter maps positions with a
                // modulo, but its count equals the list size, so both refer to the same entry.
                String url = picUrls.get(bannerPager.getCurrentItem());
                createPoster("示例应用", url, ShareActivity.this);
            }
        });

        loadShareInfo();
    }

    public void createPoster(String appName, String url, Activity mActivity) {
        final String imageUrl = url;
        // The background is loaded by Glide into a one-off target, and all drawing, saving and
        // sharing happen in onResourceReady; any exception there, from the cast to the file write,
        // ends in a single toast.
        com.bumptech.glide.Glide.with(mActivity).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                try {
                    BitmapDrawable drawable = new BitmapDrawable(mActivity.getResources(), ((BitmapDrawable) resource).getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    // Draws onto a mutable copy of the loaded drawable's bitmap; the cast to
                    // BitmapDrawable fails for other drawable types.
                    Canvas canvas = new Canvas(drawable.getBitmap());
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    Paint paint = new Paint();
                    paint.setFakeBoldText(true);
                    paint.setAntiAlias(true);
                    paint.setTextSize(18f);
                    // Centres the label horizontally and sets its baseline at 68% of the height:
                    // with width 750 and text width 120, x is 315; with height 1334 the baseline
                    // is about 907. The backing rectangle runs from 5 px left to 1 px right of the
                    // text, and from 22 px above to 8 px below the baseline.
                    float t_l = paint.measureText("邀请码：" + inviteCode);
                    float text_l = (width - t_l) / 2;
                    float text_h = height * 0.68f;
                    Paint p = new Paint();
                    p.setColor(0x99FFFFFF);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawRect(text_l - 5, text_h - 22, text_l + t_l + 1, text_h + 8, p);
                    canvas.drawText("邀请码：" + inviteCode, text_l - 1, text_h, paint);
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    // Takes the last path segment of the URL and inserts the invite code before
                    // its extension, so a path ending in bg.jpg with code AB12 becomes bgAB12.jpg
                    // in the external storage root. A name with no dot makes lastIndexOf return
                    // -1, substring throws, and the catch shows the toast.
                    String fileName = Uri.parse(imageUrl).getPath();
                    fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                    String ext = fileName.substring(fileName.lastIndexOf('.'));
                    fileName = fileName.substring(0, fileName.lastIndexOf('.')) + inviteCode + ext;
                    fileName = sdcardDir.getAbsolutePath() + "/" + fileName;
                    FileOutputStream fos = new FileOutputStream(fileName);
                    // Saved at JPEG quality 80; the edited drawable and the saved path are both
                    // passed to ShareHelper, and the share text is also placed on the clipboard.
                    drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    ShareHelper helper = new ShareHelper(mActivity, shareText, appName, fileName, drawable);
                    shareDialogHelper = new ShareDialogHelper(mActivity, helper);
                    shareDialogHelper.show();
                    ClipboardHelper.copy(shareText, mActivity);
                } catch (Exception e) {
                    showToast("无法创建资源，请联系管理员。");
                }
            }
        });
    }

    /**
     * Adapter over the shared picUrls list: each page is a new ImageView built on demand and
     * removed when the pager drops it, so no page view is reused.
     */
    class BannerPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> images;

        public BannerPagerAdapter(Context mContext, List<String> data) {
            context = mContext;
            images = data;

        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The objects returned by instantiateItem are the page views themselves, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With getCount equal to the list size the modulo leaves positions unchanged, so
            // position 2 of 3 stays 2; an empty list gives a count of 0, and the pager then
            // creates no pages.
            int index = position % images.size();
            ImageView bannerImageView = new ImageView(ShareActivity.this);
            bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Corners are rounded by 10 px on the bitmap itself, and FIT_XY stretches the result
            // to the page size set in setupBanner.
            RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

            com.bumptech.glide.Glide.with(context).load(images.get(index)).apply(cornerOptions).into(bannerImageView);
            ((ViewPager) container).addView(bannerImageView);
            return bannerImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }
}
