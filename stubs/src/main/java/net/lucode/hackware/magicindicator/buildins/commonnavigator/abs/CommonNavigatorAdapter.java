// Stand-in (not served by any registry) for MagicIndicator's CommonNavigatorAdapter: the app says
// how many tabs there are and makes each title and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Unlike the library's adapter, this has no notifyDataSetChanged or observers.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
