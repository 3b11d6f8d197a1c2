package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mine's navigation button: the grid of ten cells and a cell's details grid with its tabs, as the code builds them. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivitiesTest {

    @Test
    public void navigationGridOpensTheDetailsGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.setCurrentTabByTag("我的");
        // Switching tabs commits the fragment on the main looper; idling runs that commit so
        // findFragmentByTag can find "我的".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.tv_navigation).performClick();
        // The application's shadow records starts made from any context, including the fragment's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationListActivity.class.getName(), started.getComponent().getClassName());
        NavigationListActivity list = Robolectric.buildActivity(NavigationListActivity.class, started).setup().get();
        GridView grid = list.findViewById(R.id.grid_view_navigation);
        assertEquals(10, grid.getAdapter().getCount());
        // populateItems creates the grid's child views, so the item click has a view to land on.
        shadowOf(grid).populateItems();
        // Position 3 is the fourth cell; its details page is titled "长衣" and has ten items.
        shadowOf(grid).performItemClick(3);

        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(NavigationDetailsActivity.class.getName(), details.getComponent().getClassName());
        NavigationDetailsActivity activity = Robolectric.buildActivity(NavigationDetailsActivity.class, details).setup().get();
        assertEquals("长衣", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(10, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        // A tab is disabled while selected; the one before it is enabled again.
        activity.findViewById(R.id.tv3).performClick();
        assertFalse(activity.findViewById(R.id.tv3).isEnabled());
        activity.findViewById(R.id.tv2).performClick();
        assertFalse(activity.findViewById(R.id.tv2).isEnabled());
        assertTrue(activity.findViewById(R.id.tv3).isEnabled());
    }
}
