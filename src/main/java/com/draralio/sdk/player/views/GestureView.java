/*
 * Turns drags on the gesture layer into player actions. A mostly horizontal drag previews a seek
 * and then dispatches it, and a mostly vertical drag adjusts window brightness on the left half or
 * the music stream volume on the right half. A tap dispatches 66311. ACTION_DOWN records the start
 * point and position and resets the direction; each MOVE fixes the direction once the touch slop
 * is passed and then updates the preview; UP or CANCEL commits the result. The view also moves the
 * watermark down when the layer starts at the screen top, picks the watermark size from the screen
 * state and mirrors playback progress in a small bar.
 */
package com.draralio.sdk.player.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.model.PlayInfo;
import app.util.ScreenUtils;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.cache.TimeFormatter;
import com.draralio.sdk.player.media.MediaItem;

/**
 * 手势控制，并且控制watermark
 */

public class GestureView extends ControlView implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = GestureView.class.getSimpleName();
    enum GestureDirection {
        UNKNOWN, HORIZONTAL, VERTICAL
    }

    private ImageView watermarkView;
    private View gestureLayout;
    private TextView seekText;
    private ProgressBar progressBar;

    /**
     * Playback position at ACTION_DOWN; horizontal drags are measured as offsets from it.
     */
    private long startPosition;
    /**
     * Latest previewed seek position. It is reset to 0 on each ACTION_DOWN and sent on release.
     */
    private int seekTarget;
    /**
     * Set once a drag passes the slop; the next click only clears it instead of dispatching a tap.
     */
    private boolean slided;

    private AudioManager audioManager;
    private String brightnessLabel;
    private String volumeLabel;
    private float touchStartX;
    private float touchStartY;
    /**
     * Y of the previous MOVE, so brightness changes step by step while volume uses the total drift
     * from touchStartY.
     */
    private float lastY;
    private int touchSlop;
    /**
     * Stream volume read when a vertical drag is recognised; every volume change during that drag
     * is computed from it.
     */
    private int startVolume;

    private GestureDirection direction;
    private GestureMode gestureMode;
    private boolean gestureEnabled = true;

    /**
     * onTouch stops handling touches when the mode is NONE; a null mode does not stop them.
     */
    public void setGestureMode(GestureMode mode) {
        this.gestureMode = mode;
    }

    /**
     * Read only in bindTouchListener during createView, so it must be set before the view is
     * created to have any effect.
     */
    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    public enum GestureMode {
        /*不可触摸 不支持任何手势*/
        NONE,
        HORIZON,
        VERTICAL,
        ALL
    }

    @Override
    protected View createView(ViewGroup root) {
        LayoutInflater.from(root.getContext()).inflate(R.layout.yl_mp_layout_control_view_gesture, root);
        gestureLayout = root.findViewById(R.id.player_gesture_ctrl_layout);
        seekText = gestureLayout.findViewById(R.id.slide_seek_tv);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        watermarkView = gestureLayout.findViewById(R.id.watermark);
        progressBar = gestureLayout.findViewById(R.id.ges_progress);
        brightnessLabel = context.getResources().getString(R.string.yl_mp_lightness);
        volumeLabel = context.getResources().getString(R.string.yl_mp_volume);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bindTouchListener();
        // Posted so it runs after layout, when the on-screen position is known. A top of 0 means
        // the layer starts at the screen top, so the watermark is pushed down by the system
        // status_bar_height dimen, or by 20dp if that dimen is not found, with a 10dp right
        // margin. Parent layout params other than FrameLayout's are left alone.
        watermarkView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                gestureLayout.getLocationOnScreen(location);
                if (location[1] == 0) {
                    int top = ScreenUtils.dipToPx(watermarkView.getContext(), 20);
                    int resourceId = gestureLayout.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0 ) {
                        top = gestureLayout.getContext().getResources().getDimensionPixelSize(resourceId);
                    }

                    ViewGroup.LayoutParams params = watermarkView.getLayoutParams();
                    if (params instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams paramsF = (FrameLayout.LayoutParams) params;
                        paramsF.setMargins(0, top, ScreenUtils.dipToPx(watermarkView.getContext(), 10), 0);
                        watermarkView.setLayoutParams(paramsF);
                    }
                }
            }
        });
        return gestureLayout;
    }

    @Override
    public void setScreenState(int state) {
        super.setScreenState(state);
        // At screen state 100 the large watermark is used. Any other value also hides the seek text.
        if (this.screenState == 100) {
            watermarkView.setImageResource(R.drawable.yl_mp_ic_watermark_large);
        } else {
            watermarkView.setImageResource(R.drawable.yl_mp_ic_watermark);
            seekText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        super.setMediaItem(mediaItem);
        if (mediaItem != null) {
            PlayInfo info = mediaItem.getPlayInfo();
            if (info != null && info.isEnabled()) {
                // With enabled play info, a watermark value of "1" hides the watermark and
                // anything else shows it. Without such info the visibility is left unchanged.
                watermarkView.setVisibility(TextUtils.equals("1", info.getWatermark()) ? View.GONE : View.VISIBLE);
            }
            long current = mediaItem.getPosition();
            // A zero duration skips the update to avoid dividing by zero; position 45000 of 90000
            // sets 50.
            if (this.mediaItem.getDuration() != 0) {
                int p = (int) (current * 100 / this.mediaItem.getDuration());
                progressBar.setProgress(p);
            }
        }
    }

    @Override
    public void show() {
        // Reapplies the watermark rule from setMediaItem each time the layer is shown.
        super.show();
        if (mediaItem != null) {
            PlayInfo info = mediaItem.getPlayInfo();
            if (info != null && info.isEnabled()) {
                watermarkView.setVisibility(TextUtils.equals("1", info.getWatermark()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A drag leaves slided set, so the click that follows the drag's release is swallowed here
        // instead of dispatching 66311.
        if (slided) {
            slided = false;
        } else {
            dispatchEvent(66311);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mediaItem == null) {
            return false;
        }

        if (GestureMode.NONE.equals(gestureMode)) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        // Touches past the layer's right or bottom edge are ignored without any state change.
        if (x > gestureLayout.getWidth() || y > gestureLayout.getHeight()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                direction = GestureDirection.UNKNOWN;
                seekTarget = 0;
                startPosition = mediaItem.getPosition();
                touchStartX = event.getX();
                touchStartY = event.getY();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    // lastY is updated only after onSlide, so the brightness step inside it still
                    // sees the previous MOVE's y.
                    onSlide(event);
                    lastY = event.getY();
                } catch (Exception e) {
                    Log.d(TAG, "onTouch()", e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                try {
                    onSlideEnd(event);
                } catch (Exception e) {
                    Log.d(TAG, "onTouch()", e);
                }
                break;
            default:
                break;
        }

        // Always returns false so the view's own touch handling still runs and can raise the click
        // handled in onClick.
        return false;
    }

    // 直接进行 seek event
    private void dispatchSeek() {
        dispatchEvent(66306, seekTarget);
    }

    private void bindTouchListener() {
        if (gestureEnabled) {
            gestureLayout.setOnTouchListener(this);
            gestureLayout.setOnClickListener(this);
        }
    }

    private void showSeek(MotionEvent event) {
        int time = (int) mediaItem.getDuration();
        int ms = calcSeekPosition(event, time);
        seekTarget = ms;
        String text = TimeFormatter.formatTime(ms) + "/" + TimeFormatter.formatTime(time);
        seekText.setVisibility(View.VISIBLE);
        seekText.setText(text);
    }

    /**
     * A full-width swipe moves 120000 from the start position, and the result is clamped to
     * 0..duration. With width 1080 and start 10000, a 540 px swipe right gives 70000, and a 270 px
     * swipe left gives -20000, which is clamped to 0.
     */
    private int calcSeekPosition(MotionEvent event, int duration) {
        float x = event.getX() - touchStartX;
        int width = gestureLayout.getWidth();
        int gap = 120 * 1000;
        int ms = (int) (x / width * gap);
        int sc = (int) (startPosition + ms);
        if (sc < 0) {
            sc = 0;
        }
        if (sc > duration) {
            sc = duration;
        }
        return sc;
    }

    private void onSlide(MotionEvent event) {
        // The direction is fixed once per gesture, on the first MOVE where either axis reaches the
        // touch slop. A tie counts as horizontal. Until then nothing else happens.
        if (direction == GestureDirection.UNKNOWN) {
            int tx = Math.abs((int) (event.getX() - touchStartX));
            int ty = Math.abs((int) (event.getY() - touchStartY));
            if (tx >= touchSlop || ty >= touchSlop) {
                slided = true;
                // 66310 goes out for every recognised slide. A horizontal slide also sends 66305,
                // the code CenterControlView sends when seek-bar tracking starts.
                dispatchEvent(66310);
                if (tx >= ty) {
                    direction = GestureDirection.HORIZONTAL;
                    dispatchEvent(66305);
                    showSeek(event);
                } else {
                    direction = GestureDirection.VERTICAL;
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            } else {
                Log.d(TAG, "slided gap is too short !");
                return;
            }
        } else {
            if (GestureDirection.HORIZONTAL == direction) {
                // Stops a scrolling parent from intercepting the rest of a horizontal drag.
                gestureLayout.getParent().requestDisallowInterceptTouchEvent(true);
                showSeek(event);
            } else if (GestureDirection.VERTICAL == direction) {
                onVerticalSlide(event);
            }
        }
    }

    private void onVerticalSlide(MotionEvent event) {
        float x = event.getX();
        int width = gestureLayout.getWidth();
        // The half is chosen from the current x on each MOVE, so crossing the middle during a drag
        // switches between brightness and volume.
        if (x < width / 2) {
            showBrightness(event);
        } else {
            showVolume(event);
        }
    }

    private void showVolume(MotionEvent event) {
        int volume = adjustVolume(event);
        seekText.setVisibility(View.VISIBLE);
        seekText.setText(volumeLabel + volume + "%");
    }

    private void showBrightness(MotionEvent event) {
        int brightness = adjustBrightness(event);
        seekText.setVisibility(View.VISIBLE);
        seekText.setText(brightnessLabel + brightness + "%");
    }

    private void onSlideEnd(MotionEvent event) {
        seekText.setVisibility(View.GONE);
        // UNKNOWN means the slop was never passed, so a tap only hides the text. A horizontal drag
        // sends the seekTarget from the last MOVE. A vertical drag applies one more adjustment at
        // the lift position.
        if (direction == GestureDirection.UNKNOWN) {
            return;
        }

        if (direction == GestureDirection.HORIZONTAL) {
            dispatchSeek();
        } else {
            try {
                if (event.getX() < gestureLayout.getWidth() / 2) {
                    adjustBrightness(event);
                } else {
                    adjustVolume(event);
                }
            } catch (Throwable e) {
                Log.d(TAG, "processSlideResult()", e);
            }
        }
    }

    // 调整音量
    private int adjustVolume(MotionEvent event) {
        if (context == null) {
            return 0;
        }

        // 手指上下滑动时的最大音量变化值
        float gap = -(event.getY() - touchStartY) / gestureLayout.getHeight();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currPercent = 1f * startVolume / maxVolume;
        // The gap is the fraction of the layer height moved since ACTION_DOWN, positive upward.
        // Start 5 of max 15 and a 300 px rise on a 1000 px layer give 0.333 + 0.3 = 0.633; after
        // clamping to 0..1 this sets volume (int)(15 * 0.633) = 9 and returns 63.
        float percent = (currPercent + gap);
        Log.i(TAG, "changeVolume() gap=" + gap + ",currPercent=" + currPercent + ",percent=" + percent);

        if (percent < 0) {
            percent = 0;
        }
        if (percent > 1) {
            percent = 1;
        }

        int targetVol = (int) (maxVolume * percent);
        Log.d(TAG, "changeVolume() targetVol=" + targetVol);
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, 0);
        } catch (Exception e) {
            Log.d(TAG, "changeVolume()", e);
        }
        int progress = (int) (percent * 100);
        return progress;
    }

    // 调整亮度
    private int adjustBrightness(MotionEvent event) {
        // The brightness moves by the fraction travelled since the previous MOVE, positive upward,
        // added to the window's current brightness. At 0.5, a 50 px rise on a 1000 px layer gives
        // 0.55, returned as 55. The result is clamped to 0.01..1.
        float gap = -(event.getY() - lastY) / gestureLayout.getHeight();
        // The context has to be an Activity; otherwise the cast throws, and the callers' catch
        // blocks only log it.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // -1 is the window default meaning no override, so the adjustment starts from 0.5.
        if (params.screenBrightness == -1) {
            params.screenBrightness = 0.5f;
        }

        float currentBrightness = params.screenBrightness;
        Log.d(TAG, "brightness-->" + currentBrightness);
        currentBrightness += gap;
        if (currentBrightness < 0.01f) {
            currentBrightness = 0.01f;
        }
        if (currentBrightness > 1.0f) {
            currentBrightness = 1.0f;
        }
        params.screenBrightness = currentBrightness;
        ((Activity) context).getWindow().setAttributes(params);
        return (int) (currentBrightness * 100);
    }
}
