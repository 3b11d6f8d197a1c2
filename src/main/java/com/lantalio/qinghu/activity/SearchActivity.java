/*
 * Hosts a FindCouponFragment in the fragment container. Before the fragment is added, its channel
 * and an optional search keyword are taken from the intent's data URI. The static instance holds
 * the most recently created activity.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.FindCouponFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.util.PriceCalculator;

public class SearchActivity extends BaseActivity {

    private FindCouponFragment couponFragment;
    public static SearchActivity instance;

    /**
     * Uses add rather than replace, and the commit runs asynchronously after this method returns.
     */
    public void addFragment(int containerId, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, fragment);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_lz_search);
        couponFragment = FindCouponFragment.newInstance(0);

        if (getIntent().getData() != null) {
            // Stays null when the URI has no "channel" parameter.
            couponFragment.channelName = getIntent().getData().getQueryParameter("channel");

            String keyword = null;
            if (getIntent().getData().getQueryParameter("keyword") != null) {
                // getQueryParameter has already decoded the keyword, so it is used as is.
                keyword = getIntent().getData().getQueryParameter("keyword");
            }
            // An empty or missing keyword leaves pendingKeyword unset.
            if (!TextUtils.isEmpty(keyword)) {
                couponFragment.pendingKeyword = keyword;
            }
        }

        // Runs before the fragment is added, so it has already run by the time the fragment's
        // views are created.
        PriceCalculator.init();

        addFragment(R.id.fragmentContainer, couponFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
