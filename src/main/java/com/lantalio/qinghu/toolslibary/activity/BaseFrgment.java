package com.lantalio.qinghu.toolslibary.activity;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/** Base of the app's fragments. */
public abstract class BaseFrgment extends Fragment {

    public void showToast(String message) {
        // getContext() is null while the fragment is detached; the toast is then dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
