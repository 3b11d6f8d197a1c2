/*
 * Hosts the three-tab home screen and runs the start-up sequence: a first-launch agreement dialog,
 * tab setup, a popup-task request that shows either a red-packet dialog or a sign-in reminder, and
 * the update check. The update check posts the client version to the server. UpdateCheckCallback
 * and its dialog listeners then call back into downloadApk, which checks the APK's MD5 before
 * installApk hands it to the system installer. onResume offers unseen clipboard text as a search
 * and keeps that dialog in clipDialog, so an update dialog can close it.
 */
package com.lantalio.qinghu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTabHost;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.bean.TabDataBean;
import com.lantalio.qinghu.fragment.IndexFragment;
import com.lantalio.qinghu.fragment.LastUpdateRefreshHeader;
import com.lantalio.qinghu.fragment.NewCouponFragment;
import com.lantalio.qinghu.fragment.PersonFragment;
import com.lantalio.qinghu.toolslibary.AppManager;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgmentActivity;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.AppPreferences;
import com.lantalio.qinghu.util.DownloadUtil;
import com.lantalio.qinghu.util.PriceCalculator;
import com.lantalio.qinghu.view.RedPacketDialog;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.AppVersionResponse;
import app.dto.TaskResponse;
import app.request.ClientParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFrgmentActivity {
    static {
        // Runs once when the class loads and installs global default header and footer factories,
        // which every SmartRefreshLayout created afterwards uses.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new LastUpdateRefreshHeader(context);

            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer is declared through its ClassicsAbstract base so setDrawableSize can
                // be called, then cast back to RefreshFooter for the return type.
                ClassicsAbstract<com.scwang.smart.refresh.footer.ClassicsFooter> footer = new com.scwang.smart.refresh.footer.ClassicsFooter(context);
                footer.setDrawableSize(20.0f);
                return (RefreshFooter) footer;
            }
        });
    }

    /**
     * This is the container that the tab fragments are placed into; initTabs passes its id to the
     * tab host.
     */
    private FrameLayout contentLayout;
    /**
     * Tab descriptions in display order. The third entry (PersonFragment) is the tab that
     * TabTooltipClickListener badges by position, so reordering this list moves the badge.
     */
    private ArrayList<TabDataBean> tabs = new ArrayList<>();
    /**
     * Package-private so that TabTooltipClickListener can reach the tab widgets through
     * UpdateCheckCallback.mainActivity.
     */
    FragmentTabHost tabHost;

    /**
     * Inflates one layout_tab_home view per tab and fills its icon and label from the bean;
     * initTabs uses the returned view as the tab indicator.
     */
    private View createTabView(TabDataBean tabData) {
        final View tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_home, null);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this.getApplicationContext(),"test"+tabView,Toast.LENGTH_SHORT).show();
            }
        });
        ImageView icon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        icon.setImageResource(tabData.getTabIcon());

        TextView tabLabel = (TextView) tabView.findViewById(R.id.tv_tab_label);
        tabLabel.setText(tabData.getTabName());

        return tabView;
    }


    /**
     * Starts at 0, so the first back press always shows the exit hint instead of exiting.
     */
    private long lastBackPressTime; // 上次点击返回事件的时间
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set first, so getTopActivity returns this instance even while the rest of onCreate runs.
        topActivity = this;
        // The agreement dialog appears only while the first-time flag is set; the agree button
        // clears that flag.
        if (AppPreferences.getInstance().isFirstTime()) {
            showAgreementDialog(MainActivity.this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        // initViews must run before initTabs, because initTabs calls setup on the tabHost that
        // initViews looks up.
        initViews();
        initTabs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
        // deeplink
        Uri uri = getIntent().getData();
        if (uri != null) { // 通过链接打开页面入参
            String link = uri.getHost();
            switch (link) {
                case "":
                    break;
                default:
                    break;
            }
        }

        PriceCalculator.init();

        // 获取弹窗任务
        RequestBuilder requestBuilder1 = RequestFactory.get();
        requestBuilder1.url("https://gate.app.example/services/user/api/user-popup-tasks");
        // Popup tasks are fetched asynchronously. The result chooses between the red-packet dialog
        // and the sign-in reminder, and onError falls back to the reminder.
        requestBuilder1.build().execute(new JsonCallback<TaskResponse>(new ResponseParser()) {
            @Override
            public void onResponse(TaskResponse result, int id) {
                // Only the first task under the fixed key is considered; the chain of checks
                // guards against a null or empty map or list before reading it.
                if(result.getTasks()!=null&&result.getTasks().size()>0
                        &&result.getTasks().get("Tmall")!=null&&result.getTasks().get("Tmall").size()>0){
                    TaskResponse.TaskItem task =  result.getTasks().get("Tmall").get(0);
                    // Example: 1 finish out of a limit of 3 shows the red packet and returns,
                    // which skips the sign-in reminder; 3 of 3 falls through to the reminder
                    // check.
                    if(task!=null&&task.getTaskFinishTimes()<task.getTaskLimitTimes()){
                        RedPacketDialog.show(MainActivity.this,task);
                        return;
                    }
                }
                // 没有可弹出的任务时，弹出签到提示框
                if(!SignInMakeMoneyActivity.isSignedInToday()&&!TextUtils.isEmpty(AppApplication.getInstance().getUserId())){
                    StyledDialog.showStyledDialogWithSound(MainActivity.this, "温馨提示", "您今天还未签到，签到领取领取金币，次日可自动兑换现金。还有更多金币任务等您赚。",
                            "qinghu://task", "签到赚金币", false);
                }

            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int arg1, int arg2) {
                // Same reminder as when no task is shown, so a failed request still prompts
                // sign-in.
                if(!SignInMakeMoneyActivity.isSignedInToday()&&!TextUtils.isEmpty(AppApplication.getInstance().getUserId())){
                    StyledDialog.showStyledDialogWithSound(MainActivity.this, "温馨提示", "您今天还未签到，签到领取领取金币，次日可自动兑换现金。还有更多金币任务等您赚。",
                            "qinghu://task", "签到赚金币", false);
                }
            }
        });
        // 检测更新
        checkUpdate(MainActivity.this);
    }

    /**
     * Builds the agreement dialog from a custom layout. The user must tick the checkbox and press
     * agree; back or cancel closes the activity.
     */
    private void showAgreementDialog(Context context) {
        String privacy = getResources().getString(R.string.privacy_policy);
        final CheckBox agreeCheckBox;

        AlertDialog.Builder builder;
        final Dialog dialog;
        Button agreeBtn, agreeCancelBtn;
        TextView textUserAgreement, textPrivacy;

        LayoutInflater inflater = LayoutInflater.from(context);
        // 加载布局到dialog
        View view = inflater.inflate(R.layout.activity_user_aggrement_dialog, null);

        builder = new AlertDialog.Builder(context);
        // show() both creates and displays the dialog, so the listeners below are attached to a
        // dialog that is already visible.
        dialog = builder.setView(view).show();

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) { // 监听按键的，keyCode是按键的键码，repeatCount是常按键的重复次数，0是初始默认值，也就是常按按键基准线
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
                // Returning false leaves the key event to the dialog's default handling, after the
                // activity has already been told to finish.
                return false;
            }
        });

        agreeCheckBox = view.findViewById(R.id.chkAgree);
        agreeBtn = view.findViewById(R.id.btnAgree);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing needs the checkbox. Only then is the first-time flag cleared, so the
                // dialog does not appear on later launches.
                if (agreeCheckBox.isChecked()) {
                    dialog.dismiss();
                    AppPreferences.getInstance().setFirstTime(false);
                } else {
                    Toast.makeText(context, "请勾选同意协议和政策后继续", Toast.LENGTH_SHORT).show();
                }
            }
        });
        agreeCancelBtn = view.findViewById(R.id.btnAgreeCancel);
        agreeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "请同意协议和政策后再使用", Toast.LENGTH_SHORT).show();
                // The activity finishes 2000 ms after the toast, from the Timer's task rather than
                // directly in the click handler.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MainActivity.this.finish();
                    }
                }, 2000);

            }
        });

        textUserAgreement = view.findViewById(R.id.tv_user_agreement);
        textPrivacy = view.findViewById(R.id.tv_privacy);
        // Both links open UserAgreementAndPrivacyActiviy, passing the text and the title as the
        // "content" and "title" extras.
        textUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent userAgreementIntent = new Intent();
                userAgreementIntent.setClass(MainActivity.this, UserAgreementAndPrivacyActiviy.class);
                userAgreementIntent.putExtra("content", getResources().getString(R.string.user_agreement));
                userAgreementIntent.putExtra("title", "服务协议");
                startActivity(userAgreementIntent);
            }
        });
        textPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacyIntent = new Intent();
                privacyIntent.setClass(MainActivity.this, UserAgreementAndPrivacyActiviy.class);
                privacyIntent.putExtra("content", getResources().getString(R.string.privacy_policy));
                privacyIntent.putExtra("title", "隐私政策");
                startActivity(privacyIntent);
            }
        });
    }

    /**
     * Looks up the two views. contentLayout's id is also what initTabs gives the tab host as the
     * fragment container.
     */
    private void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
    }

    /**
     * Publishes this activity through static fields of two fragments, then registers one tab per
     * bean. Each tab is tagged by its name, and the FragmentTabHost creates its fragment class
     * inside contentLayout.
     */
    private void initTabs() {
        NewCouponFragment.hostActivity = this;
        IndexFragment.activity = this;
        // setup must come before any addTab call; it binds the host to the support fragment
        // manager and the container id.
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        TabDataBean tab1 = new TabDataBean("惠", R.drawable.tab_home_bg, NewCouponFragment.class);
        TabDataBean tab2 = new TabDataBean("资讯", R.drawable.tab_content_bg, IndexFragment.class);
        TabDataBean tab3 = new TabDataBean("我的", R.drawable.tab_mine_bg, PersonFragment.class);
        // Cleared first, so a second call does not duplicate the entries.
        tabs.clear();
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        for (TabDataBean data : tabs) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(data.getTabName());
            tabSpec.setIndicator(createTabView(data));
            // The null bundle means the tab fragments are created without arguments.
            tabHost.addTab(tabSpec, data.getContent(), null);
        }
    }

    /**
     * The download progress dialog. Each downloadApk call replaces it, and it is dismissed when
     * the download ends or the reinstall prompt is answered.
     */
    private ProgressDialog progressDialog;
    /** The clipboard search dialog while it is shown; closed when an update dialog opens. */
    public Dialog clipDialog;

    /**
     * Posts the client's version code, the channel "main" and the language as JSON. The given
     * activity shows the loading state until UpdateCheckCallback hides it, and it hosts any
     * resulting dialogs. Passing MainActivity itself suppresses the up-to-date message.
     */
    public void checkUpdate(final BaseActivity activity) {
        activity.showLoading();
        PostRequest request;
        ClientParams params = new ClientParams();
        params.setAppVer(getVersionCode());
        params.setChl("main");
        params.setLanguage(getLanguage());
        RequestBuilder requestBuilder1 = RequestFactory.post();
        requestBuilder1.url("https://gate.app.example/services/user/appVersion");
        // The post builder is cast to PostRequest so the JSON body can be set.
        request = (PostRequest) requestBuilder1;
        request.content(JsonEncoder.toJson(params));
        request.build().execute(new UpdateCheckCallback(this, new ResponseParser(), activity));

    }

    /**
     * Static reference to the MainActivity created most recently; onCreate sets it and
     * getTopActivity returns it.
     */
    private static Activity topActivity;

    public static Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Synchronized on this activity. Shows a horizontal progress dialog from 0 to 100. It then
     * either offers to reinstall an APK already in external storage whose MD5 matches the version,
     * or downloads a fresh copy to the same file name and installs it once the MD5 check passes.
     */
    public synchronized void downloadApk(final AppVersionResponse.AppVersion version, final BaseActivity activity) {
        // Dismisses any progress dialog left from a previous call before it is replaced.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版青鹄");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        // Not cancellable, so back or an outside touch cannot close the progress dialog while the
        // download runs.
        progressDialog.setCancelable(false);
        StyledDialog.dismissDialog();
        final File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "qinghu.apk");
        // calculateMd5 returns null when the file is missing or unreadable, and
        // equalsIgnoreCase(null) is false, so with no saved file the download branch runs. Case is
        // ignored because calculateMd5 returns uppercase hex.
        if (version.getMd5().equalsIgnoreCase(calculateMd5(apkFile))) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setMessage("Apk已经下载，是否重新安装？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    installApk(apkFile.getAbsolutePath());
                    dialog.dismiss();
                    // Both buttons also close the progress dialog that stays open behind this
                    // prompt.
                    progressDialog.dismiss();
                }
            });
            builder.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    progressDialog.dismiss();
                }
            });
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Writes to the same file name in external storage, so a later call compares its hash
            // against this download.
            DownloadUtil.getInstance().download(version.getUrl(), Environment.getExternalStorageDirectory().getAbsolutePath(), "qinghu.apk", new DownloadUtil.OnDownloadListener() {
                private int progress;

                @Override
                public void onDownloading(int progress) {
                    // Updates the bar only when the percentage changes. The field starts at 0,
                    // which matches the initial progress.
                    if (progress != this.progress) {
                        this.progress = progress;
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onDownloadSuccess(final File file) {
                    Log.e("DownloadUtil", "=================" + Thread.currentThread().getName());
                    // 下载完成
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Verification and install run on the UI thread.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // md5值校验
                            if (version.getMd5().equalsIgnoreCase(calculateMd5(file))) {
                                showToast("正在安装请稍候！");
                                installApk(file.getAbsolutePath());
                            } else {
                                // On a mismatch the file stays on disk but is not installed, and a
                                // later call will not reuse it because its hash still differs.
                                Log.e("000", "APK的MD5值=" + calculateMd5(file) + "======APK的MD5值校验不通过，重新下载！");
                                showToast("APK的MD5值校验不通过，请重新下载！");
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // On failure the dialog closes and a toast asks the user to reopen the app;
                    // there is no automatic retry.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("下载出错，请重新打开App尝试下载更新。");
                        }
                    });
                }
            });
        }
    }

    /**
     * Streams the file through an MD5 digest in 8192-byte chunks and returns 32 uppercase hex
     * digits. It returns null if the algorithm is unavailable or the file cannot be opened or
     * read.
     */
    public static String calculateMd5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        FileInputStream in;
        try {
            in = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = digest.digest();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0–255, and values below 0x10 get a
            // leading zero so every byte becomes two digits. Example: byte -1 gives 255, which
            // becomes "ff"; byte 10 gives "0" plus "a", or "0a", uppercased to "0A".
            int n = bytes[i] & 0xFF;
            if (n < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(n));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Parsing the string as a Uri and taking getPath recovers a file path from either a plain path
     * or a file-scheme string.
     */
    private void installApk(String filePath) {
        Uri fileUri = Uri.parse(filePath);
        File file = new File(fileUri.getPath());
        String path = file.getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N on, file URIs cannot be shared with other apps. The APK therefore goes
        // through the app's FileProvider authority, and the installer gets read permission on it;
        // older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.lantalio.qinghu.fileprovider", new File(path));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The package-archive MIME type sends the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * If the app's own package cannot be found, this returns Integer.MAX_VALUE, and that value is
     * what the update check sends as the app version.
     */
    public int getVersionCode() {   //获取版本号(内部识别号)
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 最大的整数
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the default locale's language code, for example "zh" or "en", which is sent with the
     * update check.
     */
    public String getLanguage() {   //获取系统语言
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 112) { // 从浮窗设置页面返回的请求码
            // Below Android M nothing happens. On M and later, a granted overlay permission
            // finishes this activity and a refused one shows a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                } else { // 权限授予成功
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // 两秒内再次按返回键才退出
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            // Example: if the last press was at 10000 ms, a press at 11500 (1500 ms later) exits,
            // while a press at 12500 only shows the hint and restarts the window.
            showToast("再按一次退出APP");
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        // Exits through AppManager and then finishes this activity; returning true consumes the
        // key.
        AppManager.getInstance().exitApp((Context) this);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copied text not offered yet (CopySearchDialog keeps the last in sessionTag) is offered as a search.
        android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Reads only the first clip item and skips clips that have no text.
        if (cm.hasPrimaryClip() && cm.getPrimaryClip().getItemAt(0).getText() != null) {
            String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
            // Empty text, or text equal to AppApplication.sessionTag, is not offered again.
            if (!TextUtils.isEmpty(copied) && !copied.equals(AppApplication.sessionTag)) {
                // Each qualifying resume creates a new dialog and overwrites clipDialog with it.
                clipDialog = new com.lantalio.qinghu.view.CopySearchDialog(this, copied, this);
                clipDialog.show();
            }
        }
    }
}
