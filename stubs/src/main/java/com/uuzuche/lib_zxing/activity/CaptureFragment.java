// Stand-in (not served by any registry) for the uuzuche ZXing library
// (com.uuzuche.lib_zxing.activity.CaptureFragment): the scan screen. With no camera here it
// reads the code from a picture the user picks; its handler takes decoded results (a zxing
// Result as the message's obj), as the library's decode thread posts them.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;

public class CaptureFragment extends Fragment {

    private static final int REQUEST_PICTURE = 1;

    private CodeUtils.AnalyzeCallback analyzeCallback;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Messages without a Result are frames that held no code: keep waiting.
            if (message.obj instanceof Result && analyzeCallback != null) {
                Bitmap bitmap = message.getData().getParcelable("barcode_bitmap");
                analyzeCallback.onAnalyzeSuccess(bitmap, ((Result) message.obj).getText());
            }
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView hint = new TextView(inflater.getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setText("Pick a picture of the QR code");
        return hint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        Bitmap bitmap = null;
        Result result = null;
        try {
            InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            if (bitmap != null) {
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            }
        } catch (IOException | NotFoundException e) {
            result = null;
        }
        if (result == null) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
            return;
        }
        Message message = Message.obtain(handler, 0, result);
        message.getData().putParcelable("barcode_bitmap", bitmap);
        message.sendToTarget();
    }
}
