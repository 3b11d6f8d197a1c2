// Stand-in for the Baidu Mob ad SDK (not served by any registry): the native ad loader. No network:
// makeRequest delivers one placeholder ad on the main thread.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.AdStub;

public class BaiduNative {
    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }

    public void makeRequest(RequestParameters parameters) {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse(adPlaceId));
                listener.onNativeLoad(ads);
            }
        }, 0);
    }
}
