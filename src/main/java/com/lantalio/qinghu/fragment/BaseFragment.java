/*
 * Keeps the Bundle passed to onCreate and merges it back into the outgoing state on save, so
 * earlier saved values survive repeated recreation; rootView is held for subclasses.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Bundle savedState;

    public BaseFragment() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation passes null, which leaves savedState null, so nothing is merged on
        // save.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (savedState != null) {
            outState.putAll(savedState);
        }
        super.onSaveInstanceState(outState);
    }

}
