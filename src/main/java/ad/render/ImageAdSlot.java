/*
 * Image ad slot registered under the COLL ad type. requestAd loads ad data through the requester
 * and copies it onto the caller's entity. renderAd loads the first material's preview URL into the
 * held image view, and taps both report to innerListener and open the ad.
 */
package ad.render;

import android.view.View;
import android.widget.ImageView;

import com.draralio.sdk.ui.ad.ylad.view.AdImageView;

import app.ad.constants.AdReportKeys;
import app.image.ImageLoader;
import app.util.Logger;
import ad.display.NoOpAdListener;
import ad.entity.AdEntity;
import ylad.click.AdClickHandler;

import java.util.UUID;

public class ImageAdSlot extends BaseAdEngine<AdImageView> {

    public ImageAdSlot() {
        super(AdReportKeys.AdType.COLL);
    }

    @Override
    protected void renderAd(AdEntity ad) {
        // The base renderAd runs first; the image binding below goes ahead only while a view is
        // referenced and the ad has at least one material.
        super.renderAd(ad);
        if (viewRef == null) return;
        ImageView imageView = viewRef.get();
        if (imageView == null || ad.getMaterials().isEmpty()) return;
        String url = ad.getMaterials().get(0).getPreviewUrl();
        // Only a lower-case .gif or upper-case .GIF suffix picks the GIF loader; a mixed-case
        // suffix such as .Gif falls through to loadImage.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            ImageLoader.loadGif(imageView, url);
        } else {
            ImageLoader.loadImage(imageView, url);
        }
        // onAdClicked with source 202 is reported as soon as the image is bound, before any tap.
        if (innerListener != null) {
            innerListener.onAdClicked(202, true, ad);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.onAdRewarded(202, true, ad);
                }
                AdClickHandler.onAdClick(v.getContext(), v, ad);
            }
        });
    }

    @Override
    protected boolean requestAd(final AdEntity ad) {
        if (hasAd()) {
            getRequester().loadAd(ad, new NoOpAdListener() {

                @Override
                public void onAdShown(int source, boolean type, View view, AdEntity ad1) {
                    // The loaded entity's fields are copied onto the requested one, and it gets a
                    // fresh random request id, so the caller's ad object carries the result;
                    // innerListener then gets onAdShown with a null view.
                    ad.setIdx(    ad1.getIdx());
                    ad.setDownloadEnabled(true);
                    ad.setMaterials(ad1.getMaterials());
                    ad.setImageList(ad1.getImageList());
                    ad.setCoverList(ad1.getCoverList());
                    ad.setAdConfig(ad1.getAdConfig());
                    ad.setRequestId(UUID.randomUUID().toString());
                    if (innerListener != null) {
                        innerListener.onAdShown(202, true, null, ad);
                    }
                }

                @Override
                public void onAdError(int code, AdEntity ad, String msg) {
                    Logger.e("CoolAdEngine", "load cool AD failed:" + msg);
                    if (innerListener != null) {
                        innerListener.onAdError(code, ad, msg);
                    }
                }
            });
        }
        return true;
    }
}
