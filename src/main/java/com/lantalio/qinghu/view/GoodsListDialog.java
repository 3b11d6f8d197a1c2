/*
 * Shows a bottom dialog listing the given goods through GoodsListAdapter. Each call to
 * showGoodsDialog builds a new Dialog and fills the list from items. It then sizes the window to
 * full width and a height chosen from num, not from items.size(), before showing it.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.goods.GoodsListAdapter;

import app.dto.GoodsItem;

import java.util.List;

public class GoodsListDialog {

    private Context context;
    Dialog dialog;
    private ListView goodsListView;
    GoodsListAdapter goodsAdapter;
    LayoutInflater inflater;

    public GoodsListDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 显示商品列表，num 不小于 2 时弹窗高度取屏幕高度的 80%
     */
    public void showGoodsDialog(int num, List<GoodsItem> items) {
        // The dialog field is replaced on every call and keeps only the latest one.
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        View contentView = inflater.inflate(R.layout.dialog_shopping, null);
        goodsListView = (ListView) contentView.findViewById(R.id.goods_list_view);
        goodsAdapter = new GoodsListAdapter(context,items);
        goodsListView.setAdapter(goodsAdapter);

        // set content
        dialog.setContentView(contentView);
        // set height or width
        Window dialogWindow = dialog.getWindow();
        // context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // With num 2 on a 1920px-tall display the height is 1536px; with num 0 or 1 the window
        // wraps the list.
        params.height = num >= 2 ? (int) ((double) size.y * 0.8) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();
    }
}
