/*
 * Maps feed list items to ad layouts for a RecyclerView through the ItemViewDelegate contract.
 * getType turns each ad entity's source key into a view type code, onCreateViewHolder turns that
 * code into a holder, and onBindViewHolder hands the item to any AdViewHolder. Subclasses supply
 * the backing list through getItems, may build a holder for code 107 through
 * createCustomViewHolder, and may turn the label off through isShowLabel.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewDelegate;

import java.util.List;

public abstract class BaseFeedAdapter implements ItemViewDelegate {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any code other than 101, 102 and 104 to 107, including the -99 that
        // getType gives non-ad items, so no holder is returned for them.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 101){
            holder = FeedLeftImageHolder.create(parent);
        }else if (viewType == 102){
            holder = FeedRightImageHolder.create(parent);
        }else if (viewType == 104){
            holder = FeedBigImageHolder.create(parent);
        }else if (viewType == 105) {
            holder = FeedBottomImageHolder.create(parent);
        }else if (viewType == 106) {
            holder = FeedBottomVideoHolder.create(parent);
        }else if (viewType == 107){
            holder = createCustomViewHolder(parent);
            // Custom holders from code 107 get their divider hidden; the built-in layouts keep
            // their own setting.
            if (holder instanceof AdViewHolder){
                ((AdViewHolder)holder).showDivider=false;
            }
        }
        // Runs after every branch so the label flag reaches built-in and custom holders alike.
        if (holder instanceof AdViewHolder){
            ((AdViewHolder)holder).showLabel=isShowLabel();
        }
        return holder;
    }

    public boolean isShowLabel(){
        return true;
    }

    /**
     * Gives null unless overridden, so ads whose source key matches no built-in layout then get no
     * holder.
     */
    public RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent){
        return null;
    }

    @Override
    public boolean onBindViewHolder(int position, RecyclerView.ViewHolder holder, Object item) {
        if (holder instanceof AdViewHolder){
            ((AdViewHolder)holder).bindItem(position, item);
            // True tells the caller this delegate bound the item; any other holder type yields
            // false.
            return true;
        }
        return false;
    }

    public abstract List getItems();

    @Override
    public int getType(int position) {
        Object obj = getItems().get(position);

        if (obj instanceof AdEntity) {
            AdEntity ad = (AdEntity) obj;
            // A missing source or key, or a key other than 1, 2, 4, 5 or 6, falls through to the
            // custom type 107; for example key "4" gives 104, which onCreateViewHolder builds as
            // FeedBigImageHolder.
            if (ad.getAdSource() != null && ad.getAdSource().getKey()!=null) {
                if ("1".equals(ad.getAdSource().getKey())) {
                    // 左侧图片
                    return 101;
                } else if ("2".equals(ad.getAdSource().getKey())) {
                    // 右侧图片
                    return 102;
                }else if ("4".equals(ad.getAdSource().getKey())) {
                    // 大图
                    return 104;
                }else if ("5".equals(ad.getAdSource().getKey())) {
                    // 底部图文
                    return 105;
                }else if ("6".equals(ad.getAdSource().getKey())) {
                    //底部视频
                    return 106;
                }
            }
            //自定义
            return 107;
        }
        // Non-ad items get -99, for which onCreateViewHolder builds nothing.
        return -99;
    }
}
