/*
 * Background service that downloads ad apps, shows their progress notifications, installs the
 * finished apk and sends tracking reports (show, finish, install, open), using flags on the config
 * and on a cached ad entity to avoid sending one twice. Callers start it with a serialized
 * Material and a task id; startDownload reports show urls and enqueues an AdDownloadTask with the
 * shared listener, or restarts an existing task. The listener drives NotificationHelper and
 * broadcasts progress and state changes for DownloadBroadcastReceiver subclasses. On success it
 * saves a database row holding the serialized config and starts the ScheduledCheck and CheckStatus
 * polling that reports app opens.
 */
package com.draralio.sdk.ui.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import app.core.download.DownloadInfo;
import app.core.download.DownloadListener2;
import app.core.download.DownloadManager;
import app.core.download.DownloadRequest;
import app.util.AppInfo;
import app.util.AppLauncher;
import app.util.PackageUtils;
import app.util.ThreadHelper;
import ad.entity.AdEntity;
import ad.config.AdSettings;
import ad.report.event.AdReporter;
import com.draralio.sdk.ui.download.db.DownloadDbHelper;
import com.draralio.sdk.ui.download.db.DownloadEntity;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public class YLAdDownloadService extends Service {

    /**
     * Keyed by the first material's id and capped at 100 entries; values are weak references, so
     * an entity nothing else holds drops out and getMaterial then returns null.
     */
    private static LruCache<String, WeakReference<AdEntity>> materialCache = new LruCache<>(100);
    /**
     * 从缓存中获取素材信息
     */
    public static AdEntity getMaterial(String materialId){
        // Returns null both for an unknown id and for an entity already collected.
        WeakReference<AdEntity> materialWeakReference = materialCache.get(materialId);
        AdEntity adEntity = null;
        if (materialWeakReference != null){
            adEntity = materialWeakReference.get();
        }
        return adEntity;
    }

    /**
     * 素材缓存
     */
    public static void cacheMaterial(AdEntity adEntity){
        // Only the first material is cached and an entity without materials is ignored; a later
        // entity with the same first id replaces the earlier one.
        if (adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()){
            String materialId = adEntity.getMaterials().get(0).getMaterialId();
            materialCache.put(materialId, new WeakReference<>(adEntity));
        }
    }

    /**
     * 从缓存中删除素材数据
     */
    public static void removeMaterial(String materialId){
        materialCache.remove(materialId);
    }

    private NotificationHelper notificationHelper;
    private DownloadListener2 downloadListener;
    private BootReceiver packageReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the service goes to the foreground with an empty notification on a
        // low-importance channel named after the package, the same channel NotificationHelper
        // creates.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            String packageName = getPackageName();
            String appName = AppInfo.getAppName(this);
            int notificationImportance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(packageName, appName, notificationImportance);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, notificationChannel.getId())
                    .build();
            startForeground(10001, notification);
        }

        if (materialCache == null){
            materialCache = new LruCache<>(100);
        }

        notificationHelper = new NotificationHelper(this);
        // The download manager is initialised here, before the listener is built and before
        // onStartCommand can enqueue tasks.
        DownloadManager.getInstance().init(this);

        // apk包安装广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageReceiver = new BootReceiver();
        // addDataScheme is needed because package broadcasts carry a package: uri; without it the
        // filter matches none of them.
        filter.addDataScheme("package");
        // active gates scheduleCheck; onDestroy clears it so pending checks stop rescheduling.
        active = true;
        registerReceiver(packageReceiver, filter);

        // One listener is shared by every task this service enqueues; notification calls are made
        // only for AdDownloadTask requests.
        downloadListener = new DownloadListener2() {
            @Override
            public void onCancel(DownloadRequest request) {
                //取消下载
                if (request instanceof AdDownloadTask)
                    notificationHelper.cancelNotification((AdDownloadTask) request);
                // Cancel and failure show a toast for any request, but only an AdDownloadTask has
                // a notification to remove.
                Toast.makeText(YLAdDownloadService.this, "已取消下载", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(DownloadRequest request, String error) {
                if (request instanceof AdDownloadTask)
                    notificationHelper.cancelNotification((AdDownloadTask) request);
                Toast.makeText(YLAdDownloadService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPause(DownloadRequest request) {
                if (request instanceof AdDownloadTask) {
                    // A pause redraws the notification in its paused form, since
                    // updateNotification shows any state other than 1 that way.
                    notificationHelper.updateNotification((AdDownloadTask) request);
                }
            }

            @Override
            public void onProgress(DownloadRequest request) {
                // Each progress callback both refreshes the notification and broadcasts the
                // progress with the task's channel id and material id.
                if (request instanceof AdDownloadTask) {
                    //显示下载进度
                    notificationHelper.refreshProgress((AdDownloadTask) request);
                    Intent intent = new Intent();
                    intent.setAction(DownloadBroadcastReceiver.ACTION_UPDATE_PROGRESS);
                    // The DownloadInfo travels as a serializable extra; DownloadBroadcastReceiver
                    // casts it back and drops the broadcast if it is missing.
                    intent.putExtra("download",  request.getInfo());
                    intent.putExtra("ChannelID", ((AdDownloadTask) request).getChannelId());
                    intent.putExtra("MaterialID", ((AdDownloadTask) request).getMaterial().getMaterialId());
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onStart(DownloadRequest request) {
                if (request instanceof AdDownloadTask) {
                    long size = request.getInfo().getCurrentFileSize();
                    //已有下载数据时刷新通知状态，否则显示初始进度
                    if (size > 0) {
                        notificationHelper.updateNotification((AdDownloadTask) request);
                    } else {
                        notificationHelper.showProgress((AdDownloadTask) request);
                    }
                }
            }

            @Override
            public void onSuccess(DownloadRequest request) {
                //下载完成后安装并上报
                if (request instanceof AdDownloadTask) {
                    // The notification is removed at once; the rest is split into a task 500 ms
                    // later for the repeat progress broadcast, install and finish report, and a
                    // task posted now for the install report and database row.
                    notificationHelper.cancelNotification((AdDownloadTask) request);

                    ThreadHelper.executor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //补发一次进度通知
                            Intent intent = new Intent();
                            intent.setAction(DownloadBroadcastReceiver.ACTION_UPDATE_PROGRESS);
                            intent.putExtra("download",  request.getInfo());
                            intent.putExtra("ChannelID", ((AdDownloadTask) request).getChannelId());
                            intent.putExtra("MaterialID", ((AdDownloadTask) request).getMaterial().getMaterialId());
                            YLAdDownloadService.this.sendBroadcast(intent);

                            new File(request.getInfo().getAbsolutePath());
                            AppLauncher.installApk(YLAdDownloadService.this, request.getInfo().getAbsolutePath());
                            //下载完成触发应用完成下载回调
                            if (((AdDownloadTask) request).getMaterial().getStyle() != null && !(((AdDownloadTask) request).getMaterial().getStyle().isFinishReported())){
                                // The finish report follows the same pattern as the others: a
                                // present cached entity's style flag decides whether to send,
                                // otherwise the urls are sent; either way the task's own config is
                                // then flagged and a state broadcast carries the updated material.
                                AdSettings.AdControlConfig config = ((AdDownloadTask) request).getMaterial().getStyle();

                                if (config != null){
                                    AdEntity adEntity = getMaterial(((AdDownloadTask) request).getMaterial().getMaterialId());
                                    if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()){
                                        if (!(adEntity.getMaterials().get(0).getStyle().isFinishReported())){
                                            AdReporter.getInstance().reportUrls(((AdDownloadTask) request).getMaterial().getStyle().getFinishUrls(), System.currentTimeMillis(), ((AdDownloadTask) request).getMaterial().getParams());
                                        }
                                        adEntity.getMaterials().get(0).getStyle().setFinishReported(true);
                                    } else {
                                        AdReporter.getInstance().reportUrls(((AdDownloadTask) request).getMaterial().getStyle().getFinishUrls(), System.currentTimeMillis(), ((AdDownloadTask) request).getMaterial().getParams());
                                    }
                                    config.setFinishReported(true);
                                    Intent stateIntent = new Intent();
                                    stateIntent.setAction(DownloadBroadcastReceiver.ACTION_STATE);
                                    // The state broadcast carries the task's whole Material, whose
                                    // config now has the finish flag set.
                                    stateIntent.putExtra("Material", ((AdDownloadTask) request).getMaterial());
                                    stateIntent.putExtra("ChannelID", ((AdDownloadTask) request).getChannelId());
                                    sendBroadcast(stateIntent);
                                }
                            }
                        }
                    }, 500);

                    ThreadHelper.executor.post(new Runnable() {
                        @Override
                        public void run() {
                            //回调安装成功
                            if (((AdDownloadTask) request).getMaterial().getStyle() != null && !(((AdDownloadTask) request).getMaterial().getStyle().isInstallReported())){
                                // Install urls are reported when the download succeeds, from a
                                // background thread; the open report waits for CheckStatus.
                                ThreadHelper.executor.runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSettings.AdControlConfig config = ((AdDownloadTask) request).getMaterial().getStyle();
                                        if (config != null){
                                            AdEntity adEntity = getMaterial(((AdDownloadTask) request).getMaterial().getMaterialId());
                                            if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()){
                                                if (!(adEntity.getMaterials().get(0).getStyle().isInstallReported())){
                                                    AdReporter.getInstance().reportUrls(((AdDownloadTask) request).getMaterial().getStyle().getInstallUrls(), System.currentTimeMillis(), ((AdDownloadTask) request).getMaterial().getParams());
                                                }
                                                adEntity.getMaterials().get(0).getStyle().setInstallReported(true);
                                            } else {
                                                AdReporter.getInstance().reportUrls(((AdDownloadTask) request).getMaterial().getStyle().getInstallUrls(), System.currentTimeMillis(), ((AdDownloadTask) request).getMaterial().getParams());
                                            }
                                            config.setInstallReported(true);
                                            Intent stateIntent = new Intent();
                                            stateIntent.setAction(DownloadBroadcastReceiver.ACTION_STATE);
                                            stateIntent.putExtra("Material", ((AdDownloadTask) request).getMaterial());
                                            stateIntent.putExtra("ChannelID", ((AdDownloadTask) request).getChannelId());
                                            sendBroadcast(stateIntent);
                                        }
                                    }
                                });
                            }
                            //存入数据库
                            DownloadEntity entity = new DownloadEntity();
                            entity.setApkPath(request.getInfo().getAbsolutePath());
                            // Package name and label come from parsing the downloaded apk; if it
                            // cannot be parsed the row is saved without them.
                            ApplicationInfo applicationInfo = PackageUtils.getArchiveAppInfo(YLAdDownloadService.this, entity.getApkPath());
                            if (applicationInfo != null) {
                                entity.setPackageName(applicationInfo.packageName);
                                //应用名称
                                PackageManager packageManager = getPackageManager();
                                if (packageManager != null)
                                    entity.setAppName(applicationInfo.loadLabel(packageManager).toString());
                            }

                            //存储下载分配的控制信息
                            String urlData = new Gson().toJson(((AdDownloadTask) request).getMaterial().getStyle());
                            // CheckStatus parses this JSON back to read the open urls, material
                            // id, report params and start flag.
                            entity.setUrlData(urlData);

                            entity.setState(1001);
                            entity.setUrl(request.getInfo().getRequestUrl());
                            //保存到数据库
                            DownloadDbHelper.getInstance(YLAdDownloadService.this).saveEntity(entity);
                            // Resets the attempt counter that scheduleCheck and CheckStatus share.
                            entity.progress = 0;
                            scheduleCheck(entity);
                        }
                    });


                }
            }
        };
    }

    private boolean active = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing active first stops scheduleCheck from posting more checks; ones already posted
        // still run once.
        active = false;
        unregisterReceiver(packageReceiver);
    }

    /**
     * notifyId is the url hash the notification was built with and getTask looks the task up by
     * it; state 0 starts the task, state 1 pauses it, and any other state is left alone.
     */
    public void toggleDownload(int notifyId){
        DownloadRequest downloadRequest = DownloadManager.getInstance().getTask(notifyId);
        if (downloadRequest == null) return;
        DownloadInfo downloadInfo = downloadRequest.getInfo();
        if (downloadInfo != null)            {
            if (downloadInfo.getState() == 0){
                downloadRequest.start();
            } else if (downloadInfo.getState() == 1){
                downloadRequest.pause();
            }
        }
    }

    public void scheduleCheck(DownloadEntity entity) {
        // progress counts check attempts, not download progress: starting at 0, CheckStatus adds 1
        // per miss, and the post is still made at 20 but not at 21, so 21 checks three seconds
        // apart run for about 63 seconds.
        if (!active || entity.progress > 20) {
            return;
        }
        ThreadHelper.executor.postDelayed(new ScheduledCheck(this, entity), 3000);
    }

    public void startDownload(AdEntity.Material material, String channelId, String materialId){//启动下载时必须保证发起的任务不会因为存在而无法生效
        if (channelId == null) channelId = "";
        // Materials without a videoUrl are ignored; that url is the apk address handed to
        // createTask.
        if (!TextUtils.isEmpty(material.getVideoUrl())){

            AdSettings.AdControlConfig config = material.getStyle();
            // Tasks are looked up by the caller's task id, which is also passed to createTask and
            // setHexUrlHash, so a repeat request with the same id finds the existing task instead
            // of enqueueing another.
            DownloadRequest downloadTask = DownloadManager.getInstance().getTask(materialId);
            if (downloadTask == null){//如果是新任务
                // Show urls are considered only for a new task and only when the material's own
                // flag is unset; the cached entity's flag then decides whether they are actually
                // sent.
                if (config != null && config.getShowUrls() != null && !(config.isShowReported())){
                    AdEntity adEntity = getMaterial(material.getMaterialId());
                    if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()){
                        if (!(adEntity.getMaterials().get(0).getStyle().isShowReported())){
                            AdReporter.getInstance().reportUrls(material.getStyle().getShowUrls(), System.currentTimeMillis(), material.getParams());
                        }
                        adEntity.getMaterials().get(0).getStyle().setShowReported(true);
                    } else {
                        AdReporter.getInstance().reportUrls(material.getStyle().getShowUrls(), System.currentTimeMillis(), material.getParams());
                    }
                    //触发曝光监测
                    config.setShowReported(true);
                    Intent intent = new Intent();
                    intent.setAction(DownloadBroadcastReceiver.ACTION_STATE);
                    intent.putExtra("Material", material);
                    intent.putExtra("ChannelID", channelId);
                    sendBroadcast(intent);
                }

                DownloadManager.getInstance()
                        .createTask(material.getVideoUrl(), AdDownloadTask.class,materialId)
                        .setMaterial(material)
                        .setChannelId(channelId)
                        .setFileName(material.getAppName() + ".apk")
                        .setForceDownload(true)
                        .setTimeout(1000)
                        .setListener(downloadListener)
                        .setHexUrlHash(materialId)
                        .enqueue();
            } else if (downloadTask != null){
                // Restarting an existing task drops its cached ad entity, keyed by the id held in
                // the style config.
                removeMaterial(config.getMaterialId());
                downloadTask.start();
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as when the system restarts the service, goes straight to the default
        // handling.
        if (intent == null){
            return super.onStartCommand(intent, flags, startId);
        }

        Serializable materialSerializable = intent.getSerializableExtra("Material");
        String channelID = intent.getStringExtra("ChannelID");

        // A missing TaskID becomes an empty string, so every request without one shares the same
        // task lookup key.
        String materialID = intent.getStringExtra("TaskID") == null ? "" : intent.getStringExtra("TaskID");

        // A download request and a notification toggle can arrive in one intent; both are handled,
        // the download first.
        if (materialSerializable != null){
            startDownload((AdEntity.Material) materialSerializable, channelID, materialID);
        }

        int notify = intent.getIntExtra("notify", 0);
        int notifyId = intent.getIntExtra("notifyID", -1);
        // notify defaults to 0 and notifyID to -1, so intents carrying notify 1 and a notifyID, as
        // NotificationHelper builds them, reach toggleDownload.
        if (notify != 0 && notifyId != -1) {
            if (notify == 1) { //下载处理
                toggleDownload(notifyId);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
