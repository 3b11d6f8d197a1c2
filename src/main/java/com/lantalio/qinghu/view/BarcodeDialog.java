/*
 * Shows one modal dialog with a title, a banner ad slot and a 120x120 code image generated from a
 * string, with the launcher icon as its logo. The dialog and its context live in static fields, so
 * only one exists at a time. show first closes any open dialog and then builds a new one. The
 * shared close listener calls dismiss.
 */
package com.lantalio.qinghu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.lantalio.qinghu.R;

import ad.display2.CsjAdHelper;

public class BarcodeDialog {
    private static Context context;
    private static Dialog dialog;
    private static View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_close_sign) {
                dismiss();
            }

        }
    };


    public static void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(@NonNull Context context, String title, String content,String remark) {
        // Closes a dialog that is still showing before the static field is overwritten, so its
        // window is not left open with no reference to it.
        dismiss();
        BarcodeDialog.context = context;
        dialog = new Dialog(context, R.style.update_dialog);
        dialog.setContentView(R.layout.dialog_barcode);
        LinearLayout layout = dialog.findViewById(R.id.ll_mini_ad);
        CsjAdHelper.showBanner(BarcodeDialog.context,layout);
        dialog.findViewById(R.id.btn_close_sign).setOnClickListener(closeListener);
        TextView  textView = dialog.findViewById(R.id.tv_title);
        ImageView  imageView = dialog.findViewById(R.id.iv_my_barcode);
        textView.setText(title);
        // On empty content a short toast appears and the method returns before dialog.show(). The
        // new dialog is built but never shown, and a later dismiss does nothing to it.
        if (TextUtils.isEmpty(content))
        {
            Toast.makeText(context,"您的输入为空!",Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        imageView.setImageBitmap(CodeUtils.createImage(content, 120, 120, logoBitmap));

        dialog.show();
    }
}
