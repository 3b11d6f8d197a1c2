/*
 * Checks under Robolectric that the goods dialog's list adapter, given a row already used for the
 * first item, rebinds its title, shop name and price text to the second item.
 */
package com.lantalio.qinghu.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantalio.qinghu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dto.GoodsItem;

/** The goods sheet of a short video. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListDialogTest {

    @Test
    public void aRecycledRowShowsItsNewGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson parses a two-element JSON array into GoodsItem objects, with price as a number.
        List<GoodsItem> items = new Gson().fromJson("[{\"title\":\"空气炸锅\",\"price\":239.0,\"sellCount\":\"2100\",\"shopName\":\"苏宁厨电馆\"},"
                + "{\"title\":\"电热水壶\",\"price\":69.0,\"sellCount\":\"640\",\"shopName\":\"苏宁小家电\"}]",
                new TypeToken<List<GoodsItem>>() { }.getType());
        new GoodsListDialog(activity).showGoodsDialog(3, items);
        // getLatestDialog returns the most recently shown dialog, so this relies on the call just
        // above having shown one.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.goods_list_view);
        // With no convertView, this inflates a fresh row bound to item 0.
        View row = list.getAdapter().getView(0, null, list);
        // Passing that row back as convertView for position 1 mimics ListView recycling, so an
        // adapter that binds only on inflation would still show item 0's text.
        View recycled = list.getAdapter().getView(1, row, list);
        assertEquals("电热水壶", ((TextView) recycled.findViewById(R.id.iv_goods_title)).getText().toString());
        assertEquals("苏宁小家电", ((TextView) recycled.findViewById(R.id.tv_shop_name)).getText().toString());
        // The price 69.0 is expected as its default double text, "69.0".
        assertEquals("69.0", ((TextView) recycled.findViewById(R.id.iv_goods_original_price)).getText().toString());
    }
}
