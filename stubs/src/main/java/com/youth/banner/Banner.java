// Stand-in (not served by any registry) for youth Banner 1.4 (com.youth.banner.Banner): a paged
// image strip that shows its images through the app's ImageLoader, turns pages by itself and
// reports clicks.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Styles: 0 nothing over the images, 2 a page number, 3 number and title, 4/5 title. */
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;

    private static final int DELAY_MS = 2000;

    private final ViewPager pager;
    private final TextView numView;
    private final TextView titleView;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Stays 0 until a style is set, so nothing is drawn over the images; Banner 1.4 starts at 1,
     * circle indicators, which this stub never draws.
     */
    private int style;
    private List<?> images = new ArrayList<Object>();
    private List<String> titles = new ArrayList<String>();

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // The modulo jumps from the last page back to the first (3 pages: 2 to 0); Banner
                // 1.4 keeps scrolling forward instead.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = label(context, Gravity.BOTTOM | Gravity.LEFT);
        numView = label(context, Gravity.BOTTOM | Gravity.RIGHT);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageText(position);
            }
        });
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x44000000);
        view.setPadding(12, 4, 12, 4);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.style = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.images = imageUrls == null ? new ArrayList<Object>() : imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images given so far and starts turning them. */
    public Banner start() {
        removeCallbacks(turnPage);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = imageLoader == null ? null : imageLoader.createImageView(getContext());
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                container.addView(imageView);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(position), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showPageText(0);
        if (isAttachedToWindow()) {
            postDelayed(turnPage, DELAY_MS);
        }
        return this;
    }

    private void showPageText(int position) {
        boolean hasPages = !images.isEmpty();
        numView.setVisibility(hasPages && (style == NUM_INDICATOR || style == NUM_INDICATOR_TITLE) ? VISIBLE : GONE);
        numView.setText((position + 1) + "/" + images.size());
        boolean showTitle = style >= NUM_INDICATOR_TITLE && position < titles.size();
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        titleView.setText(showTitle ? titles.get(position) : null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turnPage);
        if (pager.getAdapter() != null) {
            postDelayed(turnPage, DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
