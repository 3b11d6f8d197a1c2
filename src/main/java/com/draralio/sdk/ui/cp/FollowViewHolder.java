/*
 * Shows a content provider's avatar, name line and description, and a follow button whose icon
 * reflects a boolean. create inflates the layout, and the constructor looks up the views and
 * attaches the click handler. setListener supplies the callback, which receives the clicked view
 * and the holder's current adapter position. bind takes the avatar from getCover, the name from
 * getLogo and the icon state from isVerified, and falls back to a fixed text when the description
 * is empty. setFollowed can also be called on its own to switch the icon without rebinding.
 */
package com.draralio.sdk.ui.cp;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.app.core.ui.click.ClickCallback;
import app.data.model.Provider;
import app.image.ImageLoader;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

/**
 * 关注信息holder
 */
public class FollowViewHolder extends RecyclerView.ViewHolder {

    private ImageView avatar;
    private TextView nickname;
    private TextView desc;
    private ImageView followButton;

    /**
     * May stay null, in which case clicks on the follow button do nothing.
     */
    private OnFollowClickListener listener;

    public FollowViewHolder(View itemView) {
        super(itemView);
        this.avatar = (ImageView)itemView.findViewById(ViewIds.image_avatar);
        this.nickname = (TextView)itemView.findViewById(ViewIds.tv_nickName);
        this.desc = (TextView)itemView.findViewById(ViewIds.tv_desc);
        this.followButton = (ImageView)itemView.findViewById(ViewIds.iv_follow);
        this.followButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View view) {
                if (FollowViewHolder.this.listener != null){
                    // The position is read at click time, not bind time, so it follows items that
                    // have moved; it can be RecyclerView.NO_POSITION while the holder is not bound
                    // to an adapter position.
                    FollowViewHolder.this.listener.onFollowClick(view,FollowViewHolder.this.getAdapterPosition());
                }
            }
        });
    }

    public static FollowViewHolder create(ViewGroup parent){
        View itemView = View.inflate(parent.getContext(), R.layout.yl_follow_viewholder,null);
        return new FollowViewHolder(itemView);
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public FollowViewHolder setListener(OnFollowClickListener listener){
        this.listener = listener;
        return this;
    }

    public void bind(Provider provider){
        ImageLoader.loadAvatar(this.avatar,provider.getCover());
        this.nickname.setText(provider.getLogo());
        // TextUtils.isEmpty treats both null and an empty string as empty, so either case shows
        // the fallback text.
        if (TextUtils.isEmpty(provider.getDescription())){
            this.desc.setText("这个人很懒，什么都没有留下～");
        }else {
            this.desc.setText(provider.getDescription());
        }
        setFollowed(provider.isVerified());
    }

    public void setFollowed(boolean isFollow){
        // true shows the unfollow icon and false the follow icon.
        if (isFollow){
            this.followButton.setImageResource(AdResDrawable.yl_icon_unfollow);
        }else {
            this.followButton.setImageResource(AdResDrawable.yl_icon_follow);
        }
    }

    public interface OnFollowClickListener{
        void onFollowClick(View v,int position);
    }
}
