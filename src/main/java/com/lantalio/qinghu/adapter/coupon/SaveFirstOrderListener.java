/*
 * Acts as the positive-button listener of the confirmation dialog. It builds a query string from
 * the item and price held by its FirstOrderCheckCallback and enqueues the save request, whose
 * reply SaveFirstOrderCallback handles.
 */
package com.lantalio.qinghu.adapter.coupon;

import android.content.DialogInterface;
import android.net.Uri;

import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;

import app.dto.BaseResponse;

class SaveFirstOrderListener implements DialogInterface.OnClickListener {
    final FirstOrderCheckCallback callback;

    SaveFirstOrderListener(FirstOrderCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //提交数据
        String requestStr = "?goodsId=" + encode(callback.item.getItemId()) + "&money=" + encode(callback.price)
                + "&mainImg=" + encode(callback.item.getPictUrl()) + "&title=" + encode(callback.item.getTitle()) + "&link=" + encode(callback.item.getItemUrl());
        RequestBuilder requestBuilder = RequestFactory.newBuilder();
        requestBuilder.url("https://gate.api.example/services/user/api/save-first-order-data" + requestStr);
        JsonCallback<BaseResponse> callback = new SaveFirstOrderCallback(this, new ResponseParser());
        requestBuilder.build().enqueue(callback);
    }

    /**
     * String.valueOf turns null into the word "null" before Uri.encode percent-escapes it, so a
     * missing field is sent as that word rather than dropped. A price of 14.9 is sent as "14.9".
     */
    private static String encode(Object value) {
        return Uri.encode(String.valueOf(value));
    }
}
