/*
 * Inflates the home index layout on the first onCreateView call, keeps it in rootView, and returns
 * that same view on every later call; its click handler takes no action.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;

public class CpuAdFragment extends BaseFrgment implements View.OnClickListener {
    /**
     * 自身视图
     */
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without a parent and caching the view means later calls skip inflation and
        // reuse the earlier view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_index, null);

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}
