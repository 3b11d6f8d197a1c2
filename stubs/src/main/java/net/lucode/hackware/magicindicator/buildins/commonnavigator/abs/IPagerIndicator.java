// Stand-in (not served by any registry) for MagicIndicator's IPagerIndicator: the mark (a View)
// drawn under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** Moves the mark under the given title view. */
    void onPageSelected(View title);
}
