package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lantalio.qinghu.fragment.ActivityListFragment;

/**
 * Shows the goods list of one activity banner: extras "url" (the list source), "title" and
 * "needSearch" (whether the search box is shown).
 */
public class ActivityListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        setTitle(getIntent().getStringExtra("title"));
        ActivityListFragment fragment = ActivityListFragment.newInstance(0, getIntent().getStringExtra("url"));
        fragment.showSearchBox = getIntent().getBooleanExtra("needSearch", true);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }
}
