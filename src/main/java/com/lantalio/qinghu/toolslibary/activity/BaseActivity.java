package com.lantalio.qinghu.toolslibary.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantalio.qinghu.toolslibary.AppManager;

/** Base of the app's screens: toasts, a loading dialog, and registration with AppManager. */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so AppManager.exitApp can finish this screen.
        AppManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destroy so the dialog is not left attached to a window that is going
        // away.
        hideLoading();
        AppManager.getInstance().remove(this);
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
