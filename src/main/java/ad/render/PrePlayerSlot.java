/*
 * Slot registered under the PRE_PLAYER ad type that renders through a CountdownAdAltAdapter over
 * the held layout, falling back to the base renderer when no view is referenced.
 */
package ad.render;

import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

import app.ad.constants.AdReportKeys;
import player.ad.render.CountdownAdAltAdapter;

public class PrePlayerSlot extends BaseAdEngine<AdRelativeLayout> {

    public PrePlayerSlot() {
        super(AdReportKeys.AdType.PRE_PLAYER);
    }

    @Override
    public AdRenderer<AdRelativeLayout> createRenderer() {
        if (viewRef == null || viewRef.get() == null) {
            return super.createRenderer();
        }
        return new CountdownAdAltAdapter(viewRef.get(), innerListener);
    }
}
