/*
 * Shows a bottom dialog with a grid of two share targets and passes the chosen one to a
 * ShareHelper callback. show builds a fresh dialog on each call. It fills a ShareAdapter from
 * buildItems, sends item clicks through shareTo and cancel clicks to dismissDialog, then sizes the
 * window to the full screen width and 40% of the screen height. The titles array serves as the
 * item labels, the lookup for a clicked position and the switch keys in shareTo.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.qinghu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogHelper {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private TextView cancelView;
    private com.lantalio.qinghu.toolslibary.share.ShareHelper callback;
    private Dialog dialog;
    private GridView gridView;
    private ShareAdapter adapter;
    private List<Map<String, Object>> shareItems;
    /**
     * titles and icons are paired by index, so both arrays must keep the same length and order.
     */
    private String[] titles = {"微信好友", "朋友圈"};
    private int[] icons = { R.drawable.wechat_friend_share_image, R.drawable.circle_of_friends_share_image };

    public ShareDialogHelper(Activity activity, com.lantalio.qinghu.toolslibary.share.ShareHelper callback) {
        this.context = activity;
        this.activity = activity;
        this.callback = callback;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The name must equal a titles entry exactly; a name that matches neither case does nothing.
     */
    private void shareTo(String name) {
        switch (name) {
            case "微信好友":
                //微信好友分享
                callback.shareToFriends(activity);
                break;
            case "朋友圈":
                //微信朋友圈分享
                callback.shareToMoments(activity);
                break;
        }
    }

    /**
     * Each map holds a "title" string and a "drawableId" resource id, which getView reads back by
     * those keys. Every call replaces shareItems, which the adapter's count and item lookups read.
     */
    public List<Map<String, Object>> buildItems() {
        shareItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("title", titles[i]);
            item.put("drawableId", icons[i]);
            shareItems.add(item);
        }
        return shareItems;
    }

    public void dismissDialog() {
        // cancel runs only on a dialog that exists and is showing, so calling this before show or
        // a second time does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void show() {
        // The dismiss listener set here does nothing.
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        View dialogView = inflater.inflate(R.layout.dialog_share_layout, null);
        gridView = dialogView.findViewById(R.id.share_gridview);
        adapter = new ShareAdapter(buildItems());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is looked up by position in titles, which matches the order that
                // buildItems used.
                String name = titles[position];
                shareTo(name);
                dismissDialog();
            }
        });
        cancelView = dialogView.findViewById(R.id.share_dialog_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        // context is cast to Activity; the constructor always stores an Activity there.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        // Height is 40% of the display height in pixels, so 2000 becomes 800. A width of -1 is
        // MATCH_PARENT, so the sheet spans the screen.
        attributes.height = (int) (((double) point.y) * 0.4);
        attributes.width = -1;
        window.setAttributes(attributes);
        // Bottom gravity pins the window to the lower edge before the dialog is shown.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();
    }

    public class ShareAdapter extends BaseAdapter {
        //分享项
        private List<Map<String, Object>> items;

        public ShareAdapter(List<Map<String, Object>> items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count and items come from the outer shareItems field, while getView reads the
            // constructor's list. After show, both refer to the same list.
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, Object> item = items.get(position);
            ViewHolder2 holder = null;
            // Rows are reused: a new row is inflated and its views cached in a ViewHolder2 tag
            // only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_share_gridview_item, parent, false);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_dialog_share_gridview_item);
                holder.titleView = (TextView) convertView.findViewById(R.id.share_item_title);
                holder.imageView = (ImageView) convertView.findViewById(R.id.share_dialog_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // drawableId is stored as a boxed Integer, so it is parsed back from its string form
            // into a resource id before the drawable is loaded.
            Drawable drawable = context.getResources().getDrawable(Integer.parseInt(item.get("drawableId").toString()));
            holder.imageView.setImageDrawable(drawable);
            holder.titleView.setText(item.get("title").toString());
            return convertView;
        }

        class ViewHolder2 {
            LinearLayout layout;
            TextView titleView;
            ImageView imageView;
        }
    }
}
