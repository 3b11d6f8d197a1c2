/*
 * Static helpers that show one shared styled popup at a time, each with a banner ad slot, a close
 * button, a title and content. Every show method first calls dismissDialog and then replaces the
 * static dialog and context, so a new popup closes the previous one. The variants differ in their
 * action: a confirm callback, a goods link through GoodsLinkHelper, a URI opened with ACTION_VIEW
 * plus an optional sound, or a reward-video task. initSound must run before
 * showStyledDialogWithSound is called with withSound true, because it creates soundPool and sets
 * soundId.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.util.GoodsLinkHelper;

import ad.display2.CsjAdHelper;

import app.ad.reward.RewardVideoAds;

public class StyledDialog {

    /**
     * One static dialog and context for the whole app; each show call replaces both.
     */
    private static Dialog dialog;
    private static Context context;

    private static SoundPool soundPool;
    private static int soundId;

    public interface ConfirmListener {
        void onConfirm();
    }

    // 关闭按钮点击事件
    private static View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_close_sign) {
                dismissDialog();
            }
        }
    };

    /**
     * The cancel view is hidden, so the popup can only be confirmed or closed.
     */
    public static void showTwoButtonDialog(@NonNull Activity activity, String title, String contentText, String confirmText, ConfirmListener listener) {
        dismissDialog();
        context = activity;
        dialog = new Dialog(activity, R.style.update_dialog);
        dialog.setContentView(R.layout.dialog_styled_with_two_button); // 自定义对话框布局

        // 初始化广告
        LinearLayout ll_mini_ad = dialog.findViewById(R.id.ll_mini_ad);
        CsjAdHelper.showBanner(context, ll_mini_ad);

        // 设置关闭按钮点击事件
        dialog.findViewById(R.id.btn_close_sign).setOnClickListener(closeListener);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_action_ok = dialog.findViewById(R.id.tv_action_ok);
        TextView tv_action_cancel = dialog.findViewById(R.id.tv_action_cancel);

        // 确认按钮
        tv_action_ok.setText(confirmText);
        tv_action_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before onConfirm runs, so the listener starts with no popup
                // showing.
                dismissDialog();
                listener.onConfirm();
            }
        });
        tv_action_cancel.setVisibility(View.GONE);

        // 设置标题与内容
        tv_title.setText(title);
        tv_content.setText(contentText);
        dialog.show();
    }

    public static void initSound(Context context) {
        // Builds the shared pool, loads the gold sound into soundId and preloads a banner at the
        // same time.
        soundPool = new SoundPool.Builder().build();
        // 加载音频资源
        soundId = soundPool.load(context, R.raw.gold, 10);
        CsjAdHelper.loadBanner(context,null);
    }

    public static void showStyledDialog(@NonNull Context cxt, String title, String contentText, String action, String buttonText) {
        // True only for a non-null action with some non-blank text; for example, "  " gives the
        // layout without a button.
        boolean buttonVisible = action != null && action.trim().length() != 0;

        dismissDialog();
        context = cxt;
        dialog = new Dialog(context, R.style.update_dialog);
        dialog.setContentView(buttonVisible ? R.layout.dialog_styled_withbutton : R.layout.dialog_styled); // 自定义对话框布局

        // 初始化广告
        LinearLayout ll_mini_ad = dialog.findViewById(R.id.ll_mini_ad);
        CsjAdHelper.showBanner(context, ll_mini_ad);

        // 设置关闭按钮点击事件
        dialog.findViewById(R.id.btn_close_sign).setOnClickListener(closeListener);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        // 设置标题与内容
        tv_title.setText(title);
        tv_content.setText(contentText);

        if (buttonVisible) {
            TextView tv_action = dialog.findViewById(R.id.tv_action);
            // With a button, content is held to two lines and to 2.5 times the text size in
            // height; for example, 40px text gives 100px.
            tv_content.setMaxLines(2);
            tv_content.setHeight((int) ((double) tv_content.getTextSize() * 2.5));
            tv_action.setVisibility(View.VISIBLE);
            tv_action.setText(buttonText);
            // The tag carries the action string to the click handler, which opens it only when the
            // tag is present.
            tv_action.setTag(action);
            // 设置动作按钮
            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        dialog.dismiss();
                        String tag = (String) v.getTag();
                        // The link is opened with MainActivity.getTopActivity(), not with the
                        // context that built the popup.
                        GoodsLinkHelper.openTaobaoUrl(tag, MainActivity.getTopActivity());
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 带提示音对话框
     */
    public static void showStyledDialogWithSound(@NonNull Context cxt, String title, String contentText, String action, String buttonText, boolean withSound) {
        boolean buttonVisible = action != null && action.trim().length() != 0;

        dismissDialog();
        context = cxt;
        dialog = new Dialog(context, R.style.update_dialog);
        dialog.setContentView(buttonVisible ? R.layout.dialog_styled_withbutton : R.layout.dialog_styled); // 自定义对话框布局

        // 初始化广告
        LinearLayout ll_mini_ad = dialog.findViewById(R.id.ll_mini_ad);
        CsjAdHelper.showBanner(context, ll_mini_ad);

        // 设置关闭按钮点击事件
        dialog.findViewById(R.id.btn_close_sign).setOnClickListener(closeListener);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        // 设置标题与内容
        tv_title.setText(title);
        tv_content.setText(contentText);

        if (buttonVisible) {
            TextView tv_action = dialog.findViewById(R.id.tv_action);
            tv_content.setMaxLines(2);
            tv_content.setHeight((int) ((double) tv_content.getTextSize() * 2.5));
            tv_action.setVisibility(View.VISIBLE);
            tv_action.setText(buttonText);
            tv_action.setTag(action);
            // 设置动作按钮
            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        dialog.dismiss();
                        String tag = (String) v.getTag();
                        // Here the action is parsed as a URI and opened with an ACTION_VIEW intent
                        // through cxt, instead of through GoodsLinkHelper.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
                        cxt.startActivity(intent);
                    }
                }
            });
        }

        // Plays the preloaded sound at 0.7 volume on both channels, once, at normal rate;
        // soundPool must already exist.
        if (withSound) {
            soundPool.play(soundId, 0.7f, 0.7f, 10, 0, 1f);
        }
        dialog.show();
    }

    public static void showTaskDialog(@NonNull BaseActivity activity, String title, String text, CallBackFunction taskCallback) {
        dismissDialog();
        context = activity;
        dialog = new Dialog(activity, R.style.update_dialog);
        // The task variant always uses the layout with a button.
        dialog.setContentView(R.layout.dialog_styled_withbutton); // 自定义对话框布局

        // 初始化广告
        LinearLayout ll_mini_ad = dialog.findViewById(R.id.ll_mini_ad);
        CsjAdHelper.showBanner(context, ll_mini_ad);

        // 设置关闭按钮点击事件
        dialog.findViewById(R.id.btn_close_sign).setOnClickListener(closeListener);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_action = dialog.findViewById(R.id.tv_action);
        tv_action.setText("开始任务");
        // 设置动作按钮
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the reward video with the caller's callback, then closes the popup.
                RewardVideoAds.show(activity, taskCallback);
                dismissDialog();
            }
        });

        // 设置标题与内容
        tv_title.setText(title);
        tv_content.setText(text);
        dialog.show();
    }

    /**
     * Dismisses only a showing dialog; the static reference is kept until the next show replaces
     * it.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
