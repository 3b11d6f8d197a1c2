/*
 * Reports completion of a task to the server and shows the reward. A GET to executeTask carries
 * the taskCode, and the reply is parsed into TaskProgress. When the status is "200", a reward
 * dialog appears, the optional list row is updated, and the gold is added to the activity's daily
 * total. Any other status shows a toast with the server message.
 */
package app.task;

import android.content.Context;
import android.widget.Toast;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.SignInMakeMoneyActivity;
import com.lantalio.qinghu.adapter.MoneyTasksRecyclerAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.TaskProgress;

import okhttp3.Call;

public class TaskReward {

    public static void completeTask(String taskCode, Context context, MoneyTasksRecyclerAdapter.ViewHolder holder, SignInMakeMoneyActivity activity) {
        RequestBuilder builder = RequestFactory.get();
        // taskCode is the only query parameter and is appended as given.
        builder.url("https://gate.service.example/services/user/api/executeTask?taskCode="
                + taskCode);
        builder.build()
                .execute(new JsonCallback<TaskProgress>(new ResponseParser()) {
                    @Override
                    public void onResponse(final TaskProgress taskProgress, int id) {
                        // Status is compared as the string "200", so any other value, including
                        // numeric-looking variants such as " 200", takes the toast branch.
                        if ("200".equals(taskProgress.getStatus())) {
                            // The dialog is hosted by the activity when one is given, and
                            // otherwise by the plain context.
                            if (null != activity)
                                StyledDialog.showStyledDialogWithSound(activity, "任务完成", "此次视频任务完成成功，获得金币" + taskProgress.getTaskGoldCount() + "。", "", "", true);
                            else
                                StyledDialog.showStyledDialogWithSound(context, "任务完成", "此次视频任务完成成功，获得金币" + taskProgress.getTaskGoldCount() + "。", "", "", true);
                            if (holder != null) {
                                //更新UI
                                holder.taskCountText.setText(taskProgress.getTaskFinishTimes() + "/" + taskProgress.getTaskTotalTimes());
                                // Earned gold is the finish count times the per-task gold.
                                // Example: 3 finished of 5 with 50 gold each shows "3/5" and
                                // "已赚150".
                                holder.earnedText.setText("已赚" + taskProgress.getTaskFinishTimes() * taskProgress.getTaskGoldCount());

                                //任务全部完成
                                if (taskProgress.getTaskFinishTimes() >= taskProgress.getTaskTotalTimes()) {
                                    // Once finished times reach or pass the total, the row's gold
                                    // button is disabled and its background and coin turn gray.
                                    holder.goldPointText.setEnabled(false);
                                    holder.goldInfoLayout.setBackground(context.getDrawable(R.drawable.gray_bg_radius2));
                                    holder.coinImage.setImageResource(R.drawable.coin_gray);
                                }
                            }
                            if (null != activity) {
                                // Adds this completion's gold to the activity's running total for
                                // today. A null activity skips this step.
                                activity.todayGold += taskProgress.getTaskGoldCount();
                            }
                        } else
                            Toast.makeText(context, "任务错误：" + taskProgress.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id, int statusCode) {
                        // A failed request only prints an empty line, so the user sees no message
                        // and no UI changes.
                        System.out.println();
                    }
                });
    }




}
