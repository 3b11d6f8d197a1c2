// Stand-in (not served by any registry) for youth Banner 1.4's com.youth.banner.listener.OnBannerListener:
// the click callback of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** Called with the index of the clicked page in the list given to setImages. */
    void OnBannerClick(int position);
}
