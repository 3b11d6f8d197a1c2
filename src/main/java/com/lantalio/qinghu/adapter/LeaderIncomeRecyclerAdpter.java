/*
 * Shows team members as cards. Each card has an avatar, nickname, account, today's and this
 * month's amounts and invite counts, a progress bar toward a target, the registration time and an
 * icon for direct fans. Taps reach an OnLeaderClickListener as the member's user id in text: the
 * details text goes to onItemClick, while the details icon and the invitation-details text both go
 * to onInviteClick. The row layout is supplied by the caller and must contain every view id the
 * holder looks up.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lantalio.qinghu.R;

import app.dto.MemberInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class LeaderIncomeRecyclerAdpter extends RecyclerView.Adapter<LeaderIncomeRecyclerAdpter.LeaderViewHolder> {

    private Context context;
    /**
     * The caller's list is stored by reference, so addItems and clearItems change the caller's
     * list, and changes the caller makes to it appear here.
     */
    private List<MemberInfo> items;
    private int layoutResId;
    /**
     * Public and also settable through setListener; while it is null, every tap does nothing.
     */
    public OnLeaderClickListener listener;

    public interface OnLeaderClickListener {
        void onItemClick(String uri);

        void onInviteClick(String uri);
    }

    public LeaderIncomeRecyclerAdpter(Context ctx, List<MemberInfo> items, int layoutId) {
        this.context = ctx;
        this.items = items;
        this.layoutResId = layoutId;
    }

    public void setListener(OnLeaderClickListener l) {
        listener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderViewHolder holder, int position) {
        // The pattern gives 24-hour time in year-month-day hour:minute:second order, using the
        // default locale; a new formatter is made on each bind, so no instance is shared between
        // calls.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        MemberInfo info = items.get(position);

        holder.detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // String concatenation turns the user id into text; for example, 1001 becomes
                    // "1001".
                    listener.onItemClick("" + info.getUserId());
                }
            }
        });

        // The details icon and the invitation-details text both lead to onInviteClick with the
        // same id.
        holder.detailsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInviteClick("" + info.getUserId());
                }
            }
        });
        holder.invitationDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInviteClick("" + info.getUserId());
                }
            }
        });

        // With no avatar URL nothing is loaded and the placeholder replaces the previous member's image.
        if (!TextUtils.isEmpty(info.getUserPic())) {
            // RoundedCorners takes its radius in pixels, so the corners are 15 px whatever the
            // screen density.
            RequestOptions corner = RequestOptions.bitmapTransform(new RoundedCorners(15));
            com.bumptech.glide.Glide.with(context)
                    .load(info.getUserPic())
                    .apply(corner)
                    .into(holder.avatar);
        } else {
            // Clearing cancels any load still running for this recycled view, so a late image for
            // an earlier member cannot overwrite the placeholder.
            com.bumptech.glide.Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ph_image);
        }


        holder.nickNameText.setText("昵称:" + info.getUserNickName());
        holder.phoneText.setText(info.getLogin());
        // The amounts are joined with plain string conversion, without DecimalFormat rounding, so
        // the value is shown however its type prints itself.
        holder.dayMoneyText.setText("¥" + info.getTodayRefound());
        holder.monthMoneyText.setText("¥" + info.getThisMonthRefound());
        holder.dayNumberText.setText(info.getTodayInvite() + "");
        holder.monthNumberText.setText(info.getThisMonthInvite() + "");
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum; with an old maximum of 100, a score of 300 set first would be stored as
        // 100.
        holder.progressBar.setMax(info.getCommanderTarget());
        holder.progressBar.setProgress(info.getCommandScore());

        // This prefixed text replaces the value set a few lines above, so the account is shown as
        // "账号:" followed by the login.
        holder.phoneText.setText("账号:" + info.getLogin());
        // The time is formatted only when a registration date is present.
        if (info.getCreateDate() != null) {
            holder.registerTimeText.setText(formatDate.format(info.getCreateDate()));
        }

        // The special icon is shown only for direct fans and hidden otherwise.
        if (info.isDirectFans()) {
            holder.specialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.specialIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Appends at the end without filtering duplicates and without notifying RecyclerView; the
     * caller must do both if needed.
     */
    public void addItems(List<MemberInfo> aitems) {
        //加入列表
        items.addAll(aitems);
    }

    /**
     * 清空
     */

    public void clearItems() {
        items.clear();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout comes from the constructor's layoutId.
        View root = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new LeaderViewHolder(root);
    }


    /**
     * Looks up every view once per inflated row; onBindViewHolder fills them.
     */
    class LeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView specialIcon;
        TextView registerTimeText;
        ImageView avatar;
        TextView nickNameText;
        TextView phoneText;
        TextView dayMoneyText;
        TextView monthMoneyText;
        TextView dayNumberText;
        TextView monthNumberText;
        ProgressBar progressBar;
        TextView detailsText;
        TextView invitationDetailsText;
        ImageView detailsIcon;


        public LeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_leader_avatar);
            detailsIcon = itemView.findViewById(R.id.iv_item_details);
            nickNameText = itemView.findViewById(R.id.tv_item_nick_name);
            phoneText = itemView.findViewById(R.id.tv_item_phone);
            detailsText = itemView.findViewById(R.id.item_leader_details);
            dayMoneyText = itemView.findViewById(R.id.iv_current_day_money);
            monthMoneyText = itemView.findViewById(R.id.iv_current_month_money);
            dayNumberText = itemView.findViewById(R.id.iv_current_day_number);
            monthNumberText = itemView.findViewById(R.id.iv_current_month_number);
            invitationDetailsText = itemView.findViewById(R.id.item_tv_invitation_details);
            registerTimeText = itemView.findViewById(R.id.tv_register_time);
            progressBar = itemView.findViewById(R.id.item_progress_leader);
            specialIcon = itemView.findViewById(R.id.iv_is_zhuanshu);

        }
    }

}
