/*
 * Fills one menu group's grid. Each cell shows its text, its remark, an icon from a local resource
 * or a remote image, an optional new-count bubble and, for the fans entry, a badge. A tap is
 * routed first by the item's text and then by its link. MineBlockAdapter creates one instance for
 * each grid row it binds.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.activity.AboutUsActivity;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.FindOrderBackActivity;
import com.lantalio.qinghu.activity.NoFunctionActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;
import com.lantalio.qinghu.fragment.PersonFragment;
import com.lantalio.qinghu.view.BaseRecyclerViewAdapter;
import com.lantalio.qinghu.view.MineBlockItemViewHolder;

import app.dto.MenuItem;

import java.util.List;

public class MineBlockItemAdapter extends BaseRecyclerViewAdapter {
    private List<MenuItem> items;

    public MineBlockItemAdapter(Context context, List<MenuItem> items) {
        super(context);
        // With the footer off, the grid holds only menu cells.
        this.setFooterEnabled(false);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MineBlockItemViewHolder(context, parent);
    }

    /**
     * Three fixed labels are matched by text first, and their links are ignored. Every other item
     * is routed by its link, and a null link does nothing.
     */
    private void openItem(final MenuItem item) {
        if ("关于青鹄".equals(item.getText())) {
            Intent intent = new Intent(context, AboutUsActivity.class);
            context.startActivity(intent);
        } else if ("找回订单".equals(item.getText())) {
            Intent intent = new Intent(context, FindOrderBackActivity.class);
            context.startActivity(intent);
        } else if ("提现".equals(item.getText())) {
            Intent intent = new Intent(context, WebViewH5ForGoodsActivity.class);
            // The withdraw entry opens an in-app web page with the current user id added as a
            // query parameter.
            String url = "https://static.shop-app.example/#/zd?userId=" + AppApplication.getInstance().getUserId();
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            if (item.getLink() == null) return;
            String toAction = item.getLink();
            if (toAction == null) {
                return;
            }
            // The "activity-" prefix is matched without regard to case, and 9 is its length. For
            // example, "activity-com.lantalio.qinghu.X?id=5" gives the class name
            // "com.lantalio.qinghu.X" and the parameter "id=5"; without a '?' the parameter is
            // empty.
            if (toAction.toLowerCase().startsWith("activity-")) {
                int paramIndex = toAction.indexOf('?');
                String className;
                String paramString;
                if (paramIndex > -1) {
                    className = toAction.substring(9, paramIndex);
                    paramString = toAction.substring(paramIndex + 1);
                } else {
                    className = toAction.substring(9);
                    paramString = "";
                }
                try {
                    // A class name outside the app's package does nothing. Any failure to load or
                    // start the class opens NoFunctionActivity instead, and the raw parameter
                    // string is passed under "param".
                    if (className == null || className.startsWith("com.lantalio.qinghu") == false) return;
                    Intent intent = new Intent(context, Class.forName(className));
                    intent.putExtra("param", paramString);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(context, NoFunctionActivity.class);
                    context.startActivity(intent);
                }
            } else if (toAction != null && (toAction.startsWith("http://") || toAction.startsWith("https://"))) {
                Intent intent = new Intent(context, WebViewH5ForGoodsActivity.class);
                intent.putExtra("url", toAction);
                context.startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getLink()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(context, NoFunctionActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    ;

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MineBlockItemViewHolder photoVH = (MineBlockItemViewHolder) holder;
        final MenuItem item = items.get(position);

        photoVH.remarkView.setText(items.get(position).getRemark());
        photoVH.textView.setText(items.get(position).getText());
        // The badge shows the static fans count only on the fans entry and only when that count is
        // above zero.
        if ("粉丝".equals(item.getText()) && PersonFragment.fansCount > 0) {
            q.rorbin.badgeview.QBadgeView badge = new q.rorbin.badgeview.QBadgeView(context);
            badge.setBadgeNumber(PersonFragment.fansCount);
            badge.bindTarget(photoVH.iconView);
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }

        // The listener holds the item from this bind, so a recycled cell routes to the item it now
        // shows.
        photoVH.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item);
            }
        });

        // An empty icon URL means the local drawable id from getImage is used. Otherwise the URL
        // is loaded through a Fresco controller that auto-plays animated images.
        if (TextUtils.isEmpty(item.getIcon())) {
            photoVH.iconView.setVisibility(View.VISIBLE);
            photoVH.imageView.setVisibility(View.GONE);
            photoVH.iconView.setImageResource(item.getImage());
        } else {
            photoVH.imageView.setVisibility(View.VISIBLE);
            photoVH.iconView.setVisibility(View.GONE);

            //设置图片 Uri
            Uri uri = Uri.parse(item.getIcon());
            //设置 uri
            com.facebook.drawee.controller.AbstractDraweeControllerBuilder request = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
            //图片自动播放
            request.setAutoPlayAnimations(true);
            //build() 建造 Controller
            com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) request).build();

            //最后一步 设置 Controller
            photoVH.imageView.setController(controller);
        }
        // This text is overwritten below by the new-message count, or the view is hidden.
        photoVH.waitPayNumberView.setText(item.getText());
        photoVH.remarkView.setText(item.getRemark());
        // The color string goes through Color.parseColor, such as "#FF0000", and is applied to
        // textView. A string it cannot parse throws IllegalArgumentException.
        if (!TextUtils.isEmpty(item.getRemarkColor())) {
            photoVH.textView.setTextColor(Color.parseColor(item.getRemarkColor()));
        }

        // The count bubble is shown only when newMsgNum is non-empty.
        if (TextUtils.isEmpty(item.getNewMsgNum())) {
            photoVH.waitPayNumberView.setVisibility(View.GONE);
        } else {
            photoVH.waitPayNumberView.setVisibility(View.VISIBLE);
            photoVH.waitPayNumberView.setText(item.getNewMsgNum());
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }
}
