/*
 * Handles the reply to the first-order chance check that the adapter sends when a row is tapped. A
 * status of "200" opens a confirmation dialog. Its positive button hands this callback to
 * SaveFirstOrderListener, which reads the item, price and adapter from it to submit the choice.
 * Any other status shows the adapter's expired-chance dialog, and a network failure only logs and
 * toasts.
 */
package com.lantalio.qinghu.adapter.coupon;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseCallback;

import app.dto.BaseResponse;
import app.dto.CouponItem;

import okhttp3.Call;

class FirstOrderCheckCallback extends JsonCallback<BaseResponse> {
    /**
     * The adapter has already reduced this price by the coupon and rounded it to cents. It is
     * shown in the dialog and later sent as the money parameter.
     */
    final double price;
    final CouponItem item;
    final XrmdCouponItemAdapter adapter;

    FirstOrderCheckCallback(XrmdCouponItemAdapter adapter, ResponseCallback responseCallback, CouponItem item, double price) {
        super(responseCallback);
        this.adapter = adapter;
        this.item = item;
        this.price = price;
    }

    @Override
    public void onError(Call call, Exception e, int i, int errorStatu) {
        Log.w("新人免单", "检查数据失败：" + errorStatu);
        Toast.makeText(adapter.context, "服务器联系失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseResponse response, int i) {

        if ("200".equals(response.getStatus())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage("您选择了【" + item.getTitle() + "】作为您的新人免单商品，最高补贴至免单￥" + price + "），请确认");
            builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton("我选好了", new SaveFirstOrderListener(this));
            builder.show();
        } else {
            adapter.showChanceExpired(response, item);
        }
    }
}
