/*
 * Lists followed authors, and every row is drawn as already followed, with grey text on a rounded
 * grey background. Binding is done in the onBindViewHolder override rather than in bindItem, which
 * is empty. Taps on the follow label and on the whole row go to an OnFollowItemListener together
 * with the row position. Each element is cast to AuthorFavour, so the list passed in must hold
 * only that type.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import app.dto.AuthorFavour;

import java.util.List;

public class FollowListItemAdapter extends BaseAdapter {
    private Context context;
    private FollowListItemAdapter.OnFollowItemListener listener;

    public FollowListItemAdapter(Context ctx, List items, int layoutId) {
        super(ctx, items, layoutId);
        this.context = ctx;
    }

    @Override
    public void bindItem(Context ctx, BaseViewHolder holder, Object item) {

    }

    public void setListener(FollowListItemAdapter.OnFollowItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // The list from getData is untyped, so an element of any other type fails here with a
        // ClassCastException.
        AuthorFavour authorFavour = (AuthorFavour) getData().get(position);

        Log.i("FollowList", authorFavour.toString());

        ImageView userPicView = holder.getView(R.id.iv_item_head_portrait1);


        TextView tvItemName = holder.getView(R.id.tv_item_name);

        tvItemName.setText(authorFavour.getAuthorId());

        //关注图标
        TextView followIcon = holder.getView(R.id.tv_item_follow);
        // Every row is bound in the followed state; changing the label after a tap is left to the
        // listener, which receives the label view for that purpose.
        followIcon.setText("已关注");
        followIcon.setTextColor(context.getResources().getColor(R.color.s99));

        Drawable drawable = context.getResources().getDrawable(R.drawable.gray_line_radius);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        followIcon.setBackground(drawable);

        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The reported position is the one captured at bind time, so it is only
                    // accurate while the list is not changed without rebinding the rows.
                    listener.onFollowClick(followIcon, position);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //item 点击
                if (listener != null) {
                    listener.onItemClick(position);
                }

            }
        });

    }

    /**
     * 关注列表item点击监听
     */
    public interface OnFollowItemListener {
        /**
         * @param view     被点击的关注控件
         * @param position 在列表中的位置
         */
        void onFollowClick(TextView view, int position);

        /**
         * Called with the row position when the row is tapped outside the follow label.
         */
        void onItemClick(int position);
    }


}
