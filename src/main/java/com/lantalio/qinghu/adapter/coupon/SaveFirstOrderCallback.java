/*
 * Handles the reply to the save request that SaveFirstOrderListener sends after the user confirms.
 * It reaches the adapter and item through the listener's FirstOrderCheckCallback. On status "200"
 * the confirmed item goes as the "data" extra to CouponDetailActivity; on any other status it goes
 * to the expired-chance dialog.
 */
package com.lantalio.qinghu.adapter.coupon;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lantalio.qinghu.activity.CouponDetailActivity;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseCallback;

import app.dto.BaseResponse;

import okhttp3.Call;

class SaveFirstOrderCallback extends JsonCallback<BaseResponse> {
    final SaveFirstOrderListener listener;

    SaveFirstOrderCallback(SaveFirstOrderListener listener, ResponseCallback responseCallback) {
        super(responseCallback);
        this.listener = listener;
    }

    @Override
    public void onError(Call call, Exception e, int i, int errorStatu) {
        Log.w("新人免单", "提交数据失败：" + errorStatu);
        Toast.makeText(listener.callback.adapter.context, "服务器联系失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseResponse response, int i) {
        // Only the exact string "200" counts as success, so a null status also takes the
        // expired-chance branch.
        if ("200".equals(response.getStatus())) {
            Intent intent = new Intent(listener.callback.adapter.context, CouponDetailActivity.class);
            intent.putExtra("data", listener.callback.item);
            listener.callback.adapter.context.startActivity(intent);
        } else {
            listener.callback.adapter.showChanceExpired(response, listener.callback.item);
        }
    }
}
