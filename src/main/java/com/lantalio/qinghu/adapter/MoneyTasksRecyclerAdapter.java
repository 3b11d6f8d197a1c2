/*
 * Lists reward tasks on the sign-in earning screen. Each row shows an icon, name, description,
 * progress as finished over limit, the coins per completion and the total earned. Finished tasks
 * get grey styling and a disabled coin button. Tapping the coin button picks a reward video loader
 * by task code and passes it the activity and the row's holder.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.SignInMakeMoneyActivity;

import ad.reward.RewardAdLoader;
import ad.display2.CsjAdHelper;
import app.task.ad.SignInRewardAd;
import app.dto.TaskResponse.TaskItem;

import java.util.List;

public class MoneyTasksRecyclerAdapter extends RecyclerView.Adapter<MoneyTasksRecyclerAdapter.ViewHolder> {

    private Context context;

    private SignInMakeMoneyActivity activity;

    private List<TaskItem> tasks;
    /**
     * The caller chooses the row layout, and it must contain every id that ViewHolder looks up.
     */
    int layoutResId;

    public MoneyTasksRecyclerAdapter(Context context, List<TaskItem> tasks, int layoutResId, SignInMakeMoneyActivity activity) {
        this.context = context;
        this.tasks = tasks;
        this.layoutResId = layoutResId;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull final MoneyTasksRecyclerAdapter.ViewHolder holder, final int position) {

        TaskItem taskItem = tasks.get(position);
        Glide.with(context).load(taskItem.getTaskPic()).into(holder.videoIcon); //显示图片
        holder.titleText.setText(taskItem.getTaskName()); //设置标题
        holder.tipsText.setText(taskItem.getDescription());  //描述信息
        // Progress of 2 out of 5 shows "2/5". The earned total is finishes times coins per task,
        // so 2 finishes at 50 coins show 100.
        holder.taskCountText.setText(taskItem.getTaskFinishTimes() + "/" + taskItem.getTaskLimitTimes());  //任务完成进度
        holder.goldPointText.setText("+" + taskItem.getTaskFixPoint() + "金币");  //每次任务金币数
        holder.earnedText.setText("已赚" + (taskItem.getTaskFinishTimes() * taskItem.getTaskFixPoint()));

        // A task counts as done when its finishes reach the limit. The else branch restores the
        // defaults saved in the holder, because a recycled holder may still carry grey styling
        // from another task.
        if (taskItem.getTaskFinishTimes() >= taskItem.getTaskLimitTimes()) {
            holder.goldPointText.setEnabled(false); //置灰按钮
            holder.goldInfoLayout.setBackground(context.getDrawable(R.drawable.gray_bg_radius2));
            holder.coinImage.setImageResource(R.drawable.coin_gray);
        } else {
            holder.goldPointText.setEnabled(true);
            holder.goldInfoLayout.setBackground(holder.defaultGoldBg);
            holder.coinImage.setImageDrawable(holder.defaultCoin);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到广告
                TaskItem task = tasks.get(position);
                if (task.getActionUrl() != null && "RewardVideoSignCSJ".equals(task.getTaskCode())) {
                    CsjAdHelper.showRewardVideo(activity, holder);
                } else if (task.getTaskCode() != null && task.getTaskCode().equals("RewardVideoSignYLH")) {
                    //加载广点通广告
                    SignInRewardAd.loadRewardVideo(activity, holder);
                } else if (task.getTaskCode() != null && task.getTaskCode().equals("RewardVideoBd")) {
                    RewardAdLoader.showRewardVideo(activity, holder);
                }
            }
        };
        holder.goldPointText.setOnClickListener(clickListener); //事件监听
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        MoneyTasksRecyclerAdapter.ViewHolder viewHolder = new MoneyTasksRecyclerAdapter.ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView videoIcon;
        public TextView titleText, tipsText, taskCountText, goldPointText, earnedText;
        public ImageView coinImage;
        public RelativeLayout goldInfoLayout;
        /**
         * The layout's original background and coin image, saved when the holder is built so
         * active styling can be restored after grey styling.
         */
        private Drawable defaultGoldBg, defaultCoin;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoIcon = itemView.findViewById(R.id.iv_watch_video);
            titleText = itemView.findViewById(R.id.tv_activity_title);
            tipsText = itemView.findViewById(R.id.tv_activity_tips);
            earnedText = itemView.findViewById(R.id.tv_earned);

            goldPointText = itemView.findViewById(R.id.tv_gold_point);
            taskCountText = itemView.findViewById(R.id.tv_task_count);
            coinImage = itemView.findViewById(R.id.iv_coin_img);
            goldInfoLayout = itemView.findViewById(R.id.rl_gold_info);
            defaultGoldBg = goldInfoLayout.getBackground();
            defaultCoin = coinImage.getDrawable();
        }
    }
}
