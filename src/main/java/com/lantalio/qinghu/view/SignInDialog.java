/*
 * Runs the daily sign-in for the current user and shows the result in a dialog. showSignInDialog
 * builds the dialog, wires the close button and sends a GET to the sign-in endpoint. On a
 * successful status the callback reloads the activity and stores the gold balance and today's date
 * in AppApplication. It then fills the reward labels, marks today's box, shows the dialog and
 * updates the activity's progress bar and point text. A failure status shows a toast, and network
 * errors are only logged.
 */
package com.lantalio.qinghu.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.SignInMakeMoneyActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;

import ad.display2.CsjAdHelper;

import app.dto.SignInResult;

import okhttp3.Call;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignInDialog {
    /**
     * Overwritten by each call with the activity passed in.
     */
    private static SignInMakeMoneyActivity activity;

    public static void showSignInDialog(SignInMakeMoneyActivity signInActivity) {
        activity = signInActivity;
        Dialog dialog = new Dialog(signInActivity, R.style.update_dialog);
        dialog.setContentView(R.layout.dialog_signin);//自定义对话框布局
        TextView btn_show_video = (TextView) dialog.findViewById(R.id.btn_show_video);
        Button btn_close_sign = (Button) dialog.findViewById(R.id.btn_close_sign);

        LinearLayout ll_gold_count_1 = (LinearLayout) dialog.findViewById(R.id.ll_gold_count_1);
        LinearLayout ll_gold_count_2 = (LinearLayout) dialog.findViewById(R.id.ll_gold_count_2);
        LinearLayout ll_sign_days_1 = (LinearLayout) dialog.findViewById(R.id.ll_sign_days_1);
        LinearLayout ll_sign_days_2 = (LinearLayout) dialog.findViewById(R.id.ll_sign_days_2);
        TextView tv_tomorrow_gold = (TextView) dialog.findViewById(R.id.tv_tomorrow_gold);
        TextView tv_sign_title = (TextView) dialog.findViewById(R.id.tv_sign_title);
        ImageView sign_day_img = (ImageView) dialog.findViewById(R.id.sign_day_img);
        // Indexed by the streak below: days 1–6 use indexes 0–5, days 7–13 use 6, days 14–20 use
        // 7, days 21–29 use 8, and every other value uses 9.
        int[] arr = new int[]{R.drawable.sign_day1, R.drawable.day2, R.drawable.day3, R.drawable.day4, R.drawable.day5, R.drawable.day6, R.drawable.day7, R.drawable.day14, R.drawable.day21, R.drawable.day30};

        CsjAdHelper adHelper = null;
        LinearLayout ll_mini_ad = dialog.findViewById(R.id.ll_mini_ad);
        adHelper.showBanner(activity, ll_mini_ad);
        btn_close_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_show_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RequestBuilder builder = RequestFactory.get();
        // The user id goes in as a query parameter, read from AppApplication when the request is
        // built.
        builder.url("https://api.backend.example/services/user/api/userSign?userId=" + AppApplication.getInstance().getUserId());
        ((GetRequest) builder).build().execute(new JsonCallback<SignInResult>(new ResponseParser()) {
            @Override
            public void onResponse(SignInResult signInResult, int id) {
                // A null status counts as success, the same as "0".
                if (signInResult.getStatus() == null || signInResult.getStatus().equals("0")) {
                    signInActivity.loadAll();
                    Log.i("banner", signInResult.toString());
                    // The balance is stored as a decimal string, and 0 is stored when there is no
                    // gold info.
                    AppApplication.getInstance().setCurrentPoint(((signInResult.getGoldInfoDTO() == null ? 0L : signInResult.getGoldInfoDTO().getLeftAmount().longValue()) + ""));
                    // getSignPoint is a 0-based list with one entry per streak day. So index
                    // currentDay is the reward for the next day.
                    int currentDay = signInResult.getUserSignResult().getContinueDay();
                    int currentPoint = signInResult.getSignPoint().get(0);
                    // Example: with points [10,20,30] and a streak of 1, currentPoint is 20. A
                    // streak of 0 or 3 keeps points[0], which is 10.
                    if (currentDay < signInResult.getSignPoint().size() && currentDay >= 1) {
                        currentPoint = signInResult.getSignPoint().get(currentDay);
                    }
                    int nextPoint = currentPoint;
                    // Once the streak reaches the list length, the next reward is capped at the
                    // last entry; with [10,20,30] and a streak of 3, nextPoint is 30.
                    if (currentDay >= signInResult.getSignPoint().size()) {
                        nextPoint = signInResult.getSignPoint().get(signInResult.getSignPoint().size() - 1);
                    }
                    AppApplication.getInstance().setLastSignDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    // tv_tomorrow_gold shows the streak length, while tv_sign_title shows
                    // tomorrow's reward.
                    tv_tomorrow_gold.setText("您已连续签到" + currentDay + "天");
                    tv_sign_title.setText("明日继续签到+" + nextPoint + "金币");
                    // The first row shows up to six rewards, limited by both its child count and
                    // the list length.
                    for (int i = 0; i < 6; i++) {
                        if (i < ll_gold_count_1.getChildCount()) {
                            if (i < signInResult.getSignPoint().size()) {
                                ((TextView) ll_gold_count_1.getChildAt(i)).setText(signInResult.getSignPoint().get(i).toString());
                            }
                        }
                    }
                    // The second row holds the milestones in reverse order: child 3 is day 7
                    // (index 6), child 2 is day 14, child 1 is day 21 and child 0 is day 30.
                    if (signInResult.getSignPoint().size() >= 7) {
                        ((TextView) ll_gold_count_2.getChildAt(3)).setText(signInResult.getSignPoint().get(6).toString());
                    }
                    if (signInResult.getSignPoint().size() >= 14) {
                        ((TextView) ll_gold_count_2.getChildAt(2)).setText(signInResult.getSignPoint().get(13).toString());
                    }
                    if (signInResult.getSignPoint().size() >= 21) {
                        ((TextView) ll_gold_count_2.getChildAt(1)).setText(signInResult.getSignPoint().get(20).toString());
                    }
                    if (signInResult.getSignPoint().size() >= 30) {
                        ((TextView) ll_gold_count_2.getChildAt(0)).setText(signInResult.getSignPoint().get(29).toString());
                    }
                    // Streaks of 1–6 mark their own box in the first row. Higher streaks mark the
                    // milestone box they have reached. The else branch covers 30 and above, and
                    // also 0 or a negative streak.
                    if (currentDay >= 1 && currentDay <= 6) {
                        ((TextView) ll_sign_days_1.getChildAt(currentDay - 1)).setText("今天已签");
                        ((TextView) ll_sign_days_1.getChildAt(currentDay - 1)).setTextColor(Color.RED);
                        sign_day_img.setImageResource(arr[currentDay - 1]);
                    } else if (currentDay >= 7 && currentDay < 14) {
                        ((TextView) ll_sign_days_2.getChildAt(3)).setText("已签");
                        ((TextView) ll_sign_days_2.getChildAt(3)).setTextColor(Color.RED);
                        sign_day_img.setImageResource(arr[6]);
                    } else if (currentDay >= 14 && currentDay < 21) {
                        ((TextView) ll_sign_days_2.getChildAt(2)).setText("已签");
                        ((TextView) ll_sign_days_2.getChildAt(2)).setTextColor(Color.RED);
                        sign_day_img.setImageResource(arr[7]);
                    } else if (currentDay >= 21 && currentDay < 30) {
                        ((TextView) ll_sign_days_2.getChildAt(1)).setText("已签");
                        ((TextView) ll_sign_days_2.getChildAt(1)).setTextColor(Color.RED);
                        sign_day_img.setImageResource(arr[8]);
                    } else {
                        ((TextView) ll_sign_days_2.getChildAt(0)).setText("已签");
                        ((TextView) ll_sign_days_2.getChildAt(0)).setTextColor(Color.RED);
                        sign_day_img.setImageResource(arr[9]);
                    }
                    // The dialog appears only here, after every label is filled, so a failed
                    // sign-in never shows it.
                    dialog.show();
                    // The gold earned today becomes 0 when gold info is missing, and is shown as
                    // "today/maxGold".
                    signInActivity.todayGold = signInResult.getGoldInfoDTO() == null ? 0 : signInResult.getGoldInfoDTO().getTodayAmount().intValue();
                    signInActivity.progressBar.setProgress(signInActivity.todayGold);
                    signInActivity.pointText.setText(signInActivity.todayGold + "/" + signInActivity.maxGold);
                } else {
                    Toast.makeText(signInActivity, "签到失败：" + signInResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int statusCode) {
                Log.w("appSIGN", "onError: ", e);
            }
        });
        // Runs right after the request is sent, before any callback. The back key then cannot
        // close the dialog, so only the close button dismisses it.
        dialog.setCancelable(false);
    }
}
