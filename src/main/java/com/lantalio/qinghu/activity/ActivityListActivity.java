package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantalio.qinghu.fragment.ActivityListFragment;
import com.lantalio.qinghu.fragment.ActivityXrmdFragment;

/**
 * Shows the goods list of one activity banner: extras "url" (the list source), "title" and
 * "needSearch" (whether the search box is shown). A "新人免单" title shows the free-order list instead.
 */
public class ActivityListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // replace needs a container with an id; a framework id serves without declaring one.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        String url = getIntent().getStringExtra("url");
        Fragment fragment;
        // A missing title shows the ordinary list, never the free-order one.
        if (title != null && title.contains("新人免单")) {
            // The new-user free-order (xrmd) banner: the list whose items are applied for.
            fragment = ActivityXrmdFragment.newInstance(0, url);
        } else {
            ActivityListFragment listFragment = ActivityListFragment.newInstance(0, url);
            // The search box shows unless the extra is given as false; it is set before the
            // fragment is added.
            listFragment.showSearchBox = getIntent().getBooleanExtra("needSearch", true);
            fragment = listFragment;
        }
        // A restored copy of the fragment lacks its url, so a new one replaces it.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }
}
