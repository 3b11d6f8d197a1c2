/*
 * Renders the first material of an ad into a RelativeLayout, as a video through the base class's
 * overlay player or as a still image, then pins a countdown view to the top right. A repeating
 * main-thread task ticks about once a second. On each tick it lowers the remaining and skip counts
 * and refreshes both labels. When the remaining count runs out, it reports through onAdError,
 * notifies the listener and destroys the slot. The countdown view accepts a close click once the
 * skip count reaches zero. onDetach cancels the task while time is left, onHide restarts it from
 * the saved counts, and detach cancels it and zeroes the remaining count.
 */
package player.ad.render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import app.image.ImageLoader;
import app.scheduler.DefaultScheduler;
import app.scheduler.ExecutorType;
import app.scheduler.ScheduledTask;
import app.util.Logger;
import app.util.ScreenUtils;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

public class CountdownAdAdapter extends BaseAdRenderAdapter<AdRelativeLayout> {

    /**
     * Handle of the ticking task; startCountdown cancels any earlier one so only one ticks at a
     * time, and the tick and click handlers test it for null.
     */
    private ScheduledTask countdownTask;
    /**
     * Seconds left on display; onAdStarted may replace it with the video length, and onHide
     * restarts ticking only while it is positive.
     */
    private int remainingSeconds;
    /**
     * Seconds until closing is allowed; later ticks keep taking it below zero, which the click
     * check treats the same as zero.
     */
    private int skipSeconds;
    private TextView totalTimeView;
    private TextView skipTimeView;

    public CountdownAdAdapter(AdRelativeLayout renderContainer, AdInteractionListener listener) {
        super(renderContainer, listener);
    }

    /**
     * Needs the two labels set by addTimeOutView; onHide only calls this with a positive count,
     * which stays zero until a countdown has started.
     */
    private void startCountdown(int remainingSec, int skip) {
        this.remainingSeconds = remainingSec;
        this.skipSeconds = skip;
        totalTimeView.setText(this.remainingSeconds + "s");
        // A non-positive skip count shows the label without a number; skip 3 shows 3 followed by
        // the label.
        String text = skip > 0 ? skipSeconds + "" : "";
        skipTimeView.setText(String.format("%s  关闭广告", text));

        if (countdownTask != null) {
            countdownTask.cancel();
        }
        // Ticks every 990 ms on the main executor; with show 15 and skip 5, the skip count reaches
        // 0 after 5 ticks and the remaining count after 15.
        countdownTask = DefaultScheduler.instance.scheduleRepeating(ExecutorType.MAIN, new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;
                skipSeconds--;
                totalTimeView.setText(CountdownAdAdapter.this.remainingSeconds + "s");
                String t = skipSeconds > 0 ? skipSeconds + "" : "";
                skipTimeView.setText(String.format("%s  关闭广告", t));
                // Fires once remaining reaches zero; a player holding play data first goes through
                // the base error path, which reports a finish timed at the full duration, before
                // the listener and slot are told.
                if (CountdownAdAdapter.this.remainingSeconds <= 0 && countdownTask != null) {
                    if (getOverlayController() != null && getOverlayController().playData != null) {
                        onAdError(adInfo, getOverlayController().playData);
                    }
                    listener.onAdPlayStarted(202, true, adInfo);
                    slot.onDestroy();
                }
            }
        }, 990);
    }

    @Override
    public void renderAd(AdRelativeLayout renderContainer, AdEntity adInfo) {
        // With no materials, nothing is drawn and no countdown starts.
        if (adInfo.getMaterials() == null || adInfo.getMaterials().isEmpty()) {
            Logger.warn("PlayerRenderAdapter", "has no ad info");
            return;
        }

        renderContainer.setVisibility(View.VISIBLE);
        // Removes the views of any earlier render, so repeated calls don't stack images or
        // countdown views.
        renderContainer.removeAllViewsInLayout();

        AdEntity.Material material = adInfo.getMaterials().get(0);
        // A non-null action text picks the video path; otherwise only a preview image can be
        // shown.
        if (material.getActionText() != null) {
            ImageView voverImageView = null;
            if (!TextUtils.isEmpty(material.getPreviewUrl())) {
                voverImageView = new ImageView(renderContainer.getContext());

            }
            // Height is 9/16 of the screen width, e.g. 1080 px wide gives 607 px after integer
            // division.
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenWidth(renderContainer.getContext()) * 9 / 16);
            // The preview view is handed to the player before it is added to the container and
            // before its image starts loading.
            getOverlay(renderContainer, voverImageView).play(adInfo, false, vlp);
            if (voverImageView != null) {
                vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getScreenWidth(renderContainer.getContext()) * 9 / 16);
                renderContainer.addView(voverImageView, vlp);
                ImageLoader.loadImage(voverImageView, material.getPreviewUrl());
            }

            // Show and skip times come from the display config; values below 1 get defaults in
            // addTimeOutView.
            addTimeOutView(renderContainer, adInfo.getAdConfig().getDisplayConfig().getShowTime(), adInfo.getAdConfig().getDisplayConfig().getSkipTime());
        } else {
            if (!TextUtils.isEmpty(material.getPreviewUrl())) {
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getScreenWidth(renderContainer.getContext()) * 9 / 16);
                ImageView imageView = new ImageView(renderContainer.getContext());
                renderContainer.addView(imageView, vlp);

                ImageLoader.loadImage(imageView, material.getPreviewUrl());
                addTimeOutView(renderContainer, adInfo.getAdConfig().getDisplayConfig().getShowTime(), adInfo.getAdConfig().getDisplayConfig().getSkipTime());
            } else {
                // Neither action text nor preview URL leaves the container visible but empty, with
                // no countdown.
                Logger.warn("PlayerRenderAdapter", "has no ad img");
            }
        }
    }


    /**
     * Adds the countdown view right-aligned, 10 dp from the top and right edges, keeps its two
     * labels for startCountdown, and starts the count.
     */
    private void addTimeOutView(RelativeLayout relativeLayout, int showTime, int skipTime) {
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin10 = ScreenUtils.dp2px(relativeLayout.getContext(), 10);
        ilp.setMargins(0, margin10, margin10, 0);
        ilp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        View timeOutView = LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.yl_layout_time_out, relativeLayout, false);
        relativeLayout.addView(timeOutView, ilp);
        totalTimeView = timeOutView.findViewById(ViewIds.ad_total_time);
        skipTimeView = timeOutView.findViewById(ViewIds.ad_skip_time);

        // fall back to 15s display and 5s until the ad may be closed
        if (showTime < 1) {
            showTime = 15;
        }
        if (skipTime < 1) {
            skipTime = 5;
        }
        startCountdown(showTime, skipTime);

        timeOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the skip count reaches zero do nothing. The listener is told only
                // while a task handle exists, but the slot is destroyed either way.
                if (skipSeconds <= 0) {
                    if (countdownTask != null) {
                        listener.onAdClosed(202, true, adInfo);
                    }
                    slot.onDestroy();
                }
            }
        });

    }


    @Override
    public void onHide() {
        super.onHide();
        // Restarting replaces any running task with one built from the saved counts; with no time
        // left nothing restarts.
        if (remainingSeconds > 0) {
            startCountdown(remainingSeconds, skipSeconds);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels only while time remains, so the handle of a finished countdown stays set.
        if (countdownTask != null && remainingSeconds > 0) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        // A zero count keeps a later onHide from restarting the countdown.
        remainingSeconds = 0;
    }

    @Override
    public void onAdStarted(AdEntity adInfo, MediaItem mediaItem) {
        super.onAdStarted(adInfo, mediaItem);
        // without a configured show time, count down the video length (15s if unknown)
        if (adInfo.getAdConfig().getDisplayConfig().getShowTime() < 1) {
            // Integer division drops the fraction: 30500 ms gives 30, and an unknown length of 0
            // gives 15. Only the field changes; the label catches up on the next tick, and the
            // skip count is left as it was.
            remainingSeconds = (int) (((mediaItem.getDuration() > 0 ? mediaItem.getDuration() : 15000) / 1000));
        }
    }
}
