/*
 * Slot registered under the POST_PLAYER ad type that renders through a CountdownAdAdapter over the
 * held layout, falling back to the base renderer when no view is referenced.
 */
package ad.render;

import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

import app.ad.constants.AdReportKeys;
import player.ad.render.CountdownAdAdapter;

public class PostPlayerSlot extends BaseAdEngine<AdRelativeLayout> {

    public PostPlayerSlot() {
        super(AdReportKeys.AdType.POST_PLAYER);
    }

    @Override
    public AdRenderer<AdRelativeLayout> createRenderer() {
        if (viewRef == null || viewRef.get() == null) {
            return super.createRenderer();
        }
        return new CountdownAdAdapter(viewRef.get(), innerListener);
    }
}
