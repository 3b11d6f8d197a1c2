package com.draralio.sdk.ui.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbHelperTest {

    @Test
    public void savedEntityIsFoundByPackageAndUpdatedInPlace() {
        DownloadDbHelper db = DownloadDbHelper.getInstance(RuntimeEnvironment.getApplication());
        DownloadEntity entity = new DownloadEntity();
        entity.setPackageName("com.example.game");
        entity.setAppName("Game");
        entity.setState(1);
        db.saveEntity(entity);

        entity.setState(2);
        // The second save of the same entity must update its row, not add one; it is then found by
        // package name.
        db.saveEntity(entity);
        DownloadEntity found = db.queryByPackage("com.example.game");
        assertEquals("Game", found.getAppName());
        assertEquals(2, found.getState());

        // For an unknown package the query returns an entity with an empty package name, not null.
        assertTrue(TextUtils.isEmpty(db.queryByPackage("com.example.other").getPackageName()));
    }
}
