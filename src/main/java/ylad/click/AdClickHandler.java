/*
 * Routes a click on a rendered ad to one of three outcomes: a deep link into another app, a
 * download flow, or a web page. Both click entry points read only the first material, try
 * tryOpenDeepLink first, and fall back to handleDownload when that material has a video URL,
 * otherwise to WebAdActivity. handleDownload either launches an app by the material's tag or shows
 * a confirmation dialog with a four-second countdown that starts the download by itself if neither
 * button is pressed. Open dialogs' timers sit in a shared static map keyed by dialog, and each way
 * of closing the dialog removes its entry. startDownloadService may first resolve the download
 * link over the network and then calls itself again with the resolved link.
 */
package ylad.click;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ad.config.AdSettings;
import ad.entity.AdEntity;
import ad.report.event.AdReporter;
import app.image.ImageLoader;
import app.net.JsonCallback;
import app.util.AppLauncher;
import app.util.Logger;
import app.util.PackageUtils;
import app.util.ScreenUtils;
import com.draralio.sdk.ui.ad.ylad.view.AdTouchInfo;
import com.draralio.sdk.ui.download.DownloadHolder;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.ui.web.WebAdActivity;
import com.draralio.sdk.ui.web.WebRequester;

import com.google.gson.Gson;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdClickHandler
 * @desc 成功将广告渲染后 处理点击跳转动作
 */
public class AdClickHandler {

    private static final String logTag = "b";

    /**
     * Holds each open download dialog's timer so either button can cancel it; entries are
     * removed when the dialog closes.
     */
    private static Map<Dialog, CountDownTimer> countDownTimers = new HashMap<>();

    /**
     * 处理广告的点击事件
     * @param v 触发点击事件的控件
     * @param ad 广告实例
     */
    public static void onAdClick(Context context, View v, AdEntity ad) {
        // Returns with no reporting at all when the ad has no material; everything below reads
        // only material 0.
        if (ad == null || ad.getMaterials() == null || ad.getMaterials().isEmpty()) {
            return;
        }
        AdEntity.Material m = ad.getMaterials().get(0);
        // ad.onClick is called before the deep link attempt, so it runs on every click that has a
        // material, whichever branch follows; this entry point sends no click report through
        // AdReporter.
        ad.onClick(v);
        // The preload config is passed only when the ad has an ad config; with null,
        // tryOpenDeepLink skips the begin report and the params merge but still sends a finish or
        // error report.
        if (tryOpenDeepLink(context, m.getDeepLink(), ad.getAdConfig() != null ? ad.getAdConfig().getPreloadConfig() : null, m.getParams(), ad)) {
            return;
        }
        if (!TextUtils.isEmpty(m.getVideoUrl())) {
            handleDownload(context, ad);
        }else {
            // With no deep link opened and no video URL, the material's app name is the first
            // argument to WebAdActivity.start, with an empty second argument, using the view's
            // context rather than the passed one.
            WebAdActivity.start(v.getContext(), m.getAppName(), "");
        }
    }

    /**
     * Same routing as onAdClick, except that touch and size data are first copied from the view
     * argument into the ad's request extras when it implements AdTouchInfo, and the click is
     * reported; v is still the view passed to ad.onClick and WebAdActivity.
     */
    public static void onAdViewClick(Context context, View v, AdEntity ad, View view) {
        if (ad == null || ad.getMaterials() == null || ad.getMaterials().isEmpty()) {
            return;
        }
        AdEntity.Material m = ad.getMaterials().get(0);
        if (view instanceof AdTouchInfo){
            AdTouchInfo touchInfo = (AdTouchInfo)view;
            AdClickHelper.updateTouchPoints(ad, touchInfo);
            AdClickHelper.updateAdSize(ad, touchInfo);
        }
        // The click is reported before the deep link attempt, so it is sent even when a deep link
        // then opens.
        AdReporter.getInstance().reportClick(ad, false);
        ad.onClick(v);
        if (tryOpenDeepLink(context, m.getDeepLink(), ad.getAdConfig() != null ? ad.getAdConfig().getPreloadConfig() : null, m.getParams(), ad)) {
            return;
        }
        if (!TextUtils.isEmpty(m.getVideoUrl())) {
            handleDownload(context, ad);
        }else {
            WebAdActivity.start(v.getContext(), m.getAppName(), "");
        }
    }

    /**
     * 处理下载类广告：素材带标记时尝试直接打开应用，否则弹出下载确认框
     */
    public static void handleDownload(Context context, AdEntity ad) {
        if (ad == null) return;
        // A non-empty tag on material 0 selects the app-launch branch; without one the download
        // confirmation dialog is shown.
        if (ad.getMaterials() != null && !ad.getMaterials().isEmpty() && !TextUtils.isEmpty(ad.getMaterials().get(0).getTag())) {
            // When the style reports installed, the archive app info for the tag is looked up and
            // its launch intent started; a null info or any thrown exception falls through to
            // AppLauncher.launchApp.
            if (ad.getMaterials().get(0).getStyle().isInstalled()) {
                try {
                    ApplicationInfo info = PackageUtils.getArchiveAppInfo(context, ad.getMaterials().get(0).getTag());
                    if (info != null) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
                        context.startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    Logger.error("Jump", "跳转失败重新下载");
                }
            }
            AppLauncher.launchApp(context, ad.getMaterials().get(0).getTag());
        }else {
            try {
                int layoutID = R.layout.yl_dialog_download;
                // Any rating other than 0 that is at most 5 picks the star layout, e.g. 4 shows
                // stars while 0 or 6 keeps the plain layout.
                if (ad.getAdConfig().getDisplayConfig().getRating() != 0 && ad.getAdConfig().getDisplayConfig().getRating() <= 5){
                    layoutID = R.layout.yl_dialog_download_star;
                }
                View dialogView = LayoutInflater.from(context).inflate(layoutID, null);
                // Not cancelable, so back presses and outside taps leave it open; only the two
                // buttons or the countdown's end close it.
                Dialog dialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .create();
                ImageView imageView = dialogView.findViewById(ViewIds.icon);
                String url = ad.getAdConfig().getDisplayConfig().getIconUrl();
                if (!TextUtils.isEmpty(url))
                    ImageLoader.loadPlaceholderCropped(imageView, url, ScreenUtils.dpToPx(context, 8), 0);
                else imageView.setImageResource(AdResDrawable.yl_ic_ad_icon);
                // The star views are looked up only for the star layout, since the plain layout is
                // not expected to contain them.
                if (layoutID == R.layout.yl_dialog_download_star){
                    RatingBar ratingBar = dialogView.findViewById(ViewIds.rating_star);
                    ratingBar.setRating(ad.getAdConfig().getDisplayConfig().getRating());
                    TextView startText = dialogView.findViewById(ViewIds.star_text);
                    startText.setText(String.format("%s",ad.getAdConfig().getDisplayConfig().getRating()));
                }
                // The yes view's text set below is overwritten on every countdown tick with the
                // download label and the seconds left.
                TextView yes = dialogView.findViewById(ViewIds.yes);
                TextView title = dialogView.findViewById(ViewIds.title);
                if (ad.getMaterials() != null && ad.getMaterials().get(0) != null){
                    title.setText(ad.getMaterials().get(0).getDescription());
                    yes.setText(ad.getMaterials().get(0).getTitle());
                }
                TextView desc = dialogView.findViewById(ViewIds.desc);
                desc.setText(ad.getMaterials().get(0).getTitle());
                // Confirm starts the download with the application context, then dismisses and
                // cancels the countdown; without the cancel, onFinish would start a second
                // download.
                dialogView.findViewById(ViewIds.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始下载
                        startDownloadService(context.getApplicationContext(), ad);
                        dialog.dismiss();
                        cancelCountDown(dialog);
                    }
                });
                // Decline only closes the dialog; cancelling the timer is what keeps onFinish from
                // starting the download anyway.
                dialogView.findViewById(ViewIds.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        cancelCountDown(dialog);
                    }
                });
                dialog.show();
                // Content view and window attributes are applied after show(), replacing the
                // layout the AlertDialog installs when it is shown.
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(null);
                window.setContentView(dialogView);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The dialog spans the screen width minus 96 dp of total horizontal margin, and
                // its height wraps the content.
                layoutParams.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 96);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                // The countdown starts only once the dialog is shown and sized; any exception in
                // building the dialog, e.g. a null ad config or display config, is caught and only
                // logged.
                startCountDown(yes , ad, dialog);
            } catch (Exception e) {
                Logger.error(logTag, "ad download cause error");
            }
        }
    }

    private static void startCountDown(final TextView textView, final AdEntity ad, final Dialog dialog) {
        int countDownTIme = 4;
        // Runs 4000 ms with 1000 ms ticks; the label shows whole seconds by integer division, e.g.
        // 3999 ms left shows 3, and onFinish then starts the download without a tap.
        CountDownTimer timer = new CountDownTimer(countDownTIme * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int minsUntilFinished = (int) (millisUntilFinished / 1000);
                textView.setText("立即下载(" + minsUntilFinished + ")");
            }

            @Override
            public void onFinish() {
                textView.setText("立即下载");
                //开始下载
                startDownloadService(textView.getContext().getApplicationContext(), ad);
                dialog.dismiss();
                // onFinish only removes its own map entry, as the timer has already ended and
                // needs no cancel.
                countDownTimers.remove(dialog);
            }
        };
        timer.start();
        // Stored after start so cancelCountDown can look it up by its dialog.
        countDownTimers.put(dialog, timer);
    }

    /**
     * 尝试通过深度链接跳转，并上报跳转结果
     * @param url 深度链接
     * @return 是否成功跳转
     */
    private static boolean tryOpenDeepLink(Context context, String url, AdSettings.AdPreloadConfig preloadConfig, Map<String, String> params, AdEntity ad) {
        // Returns true only when some activity resolves the URI and startActivity does not throw;
        // callers then skip the download and web fallbacks.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Extra params are merged and the begin report sent only with a preload config; the finish
        // and error reports below are sent either way.
        if (preloadConfig != null) {
            ad.getExtraInfo().addParams(params);
            ad.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportDpBegin(ad, false);
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets the activity start from a non-activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolving first keeps an unhandled URI from being started; no match is reported as a
            // deep link error and returns false.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                context.startActivity(intent);
                // startTimeMillis is restamped with the current time right before every report in
                // this method.
                ad.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                AdReporter.getInstance().reportDpFinish(ad, false);
                return true;
            }
            ad.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportDpError(ad, false);
        } catch (Exception e) {
            // Any exception, e.g. from parsing the URI or starting the activity, is reported the
            // same way as an unresolved link.
            ad.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportDpError(ad, false);
        }
        return false;
    }


    private static void cancelCountDown(Dialog dialog) {
        // Removing and cancelling together leaves no entry for a closed dialog; a dialog without
        // an entry is ignored.
        CountDownTimer countDownTimer = countDownTimers.remove(dialog);
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public static void startDownloadService(final Context context, final AdEntity ad) {
        // Null context, null ad or no materials return without starting anything.
        if (context == null || ad == null || ad.getMaterials() == null || ad.getMaterials().isEmpty()) return;
        AdEntity.Material m = ad.getMaterials().get(0);
        if (ad.getAdConfig() != null) {
            // The control config is copied onto material 0 as its style and tagged with the
            // material id before either branch, so the style travels inside the material put on
            // the service intent.
            m.setStyle(ad.getAdConfig().getControlConfig());
            if (m.getStyle() != null) {
                m.getStyle().setMaterialId(m.getMaterialId());
            }
        }
        // A missing ad config counts as status 0, which leads to the service branch.
        int status = ad.getAdConfig() != null ? ad.getAdConfig().getStatus() : 0;
        // 状态为 2 时先请求下载任务信息，否则直接启动下载服务
        if (status == 2) {
            String url = m.getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                // The video URL is fetched and parsed into a DownloadHolder; a response without a
                // task, or an error, starts no download.
                WebRequester.getInstance().get(url, new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        Gson js = new Gson();
                        DownloadHolder holder = js.fromJson(response, DownloadHolder.class);
                        if (holder.getTask() != null) {
                            // The click url resolved to the real download link and a click id:
                            // download from there with the click id filled into the report urls.
                            AdClickHelper.replaceClickIds(ad, holder.getTask().getClickId());
                            ad.getMaterials().get(0).setVideoUrl(holder.getTask().getLabel());
                            // Resetting the status to 0 sends the recursive call into the service
                            // branch, so the recursion stops after one extra pass.
                            ad.getAdConfig().setStatus(0);
                            startDownloadService(context, ad);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
            }
        } else {
            Intent intent = new Intent(context, YLAdDownloadService.class);
            if (ad.getAdConfig().getControlConfig() != null){
                // Fills any __CLICK_ID__ still left with an empty string; after the status-2 pass
                // the real id has already replaced it, so this only reapplies the other macros.
                AdClickHelper.replaceClickIds(ad, "");
            }
            // The whole ad is cached in the service, while the intent itself carries only material
            // 0, the ad's extra param and the display config's task id.
            YLAdDownloadService.cacheMaterial(ad);
            intent.putExtra("Material", m);
            intent.putExtra("ChannelID", ad.getExtraParam());
            intent.putExtra("TaskID", ad.getAdConfig().getDisplayConfig().getTaskId());
            // From API 26 the service is started as a foreground service, which requires it to
            // call startForeground soon after starting.
            if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent);
            else context.startService(intent);
        }
    }
}
