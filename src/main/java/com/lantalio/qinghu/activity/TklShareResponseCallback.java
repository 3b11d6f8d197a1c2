/*
 * Handles the tkl endpoint's reply for a TB or TMALL share: it hides the loading indicator and
 * builds a share text from the activity's item around the code returned in extraData. It then
 * copies that text to the clipboard and, unless skipShare is set, opens the share sheet.
 */
package com.lantalio.qinghu.activity;

import android.util.Log;

import app.dto.BaseResponse;

import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseCallback;
import com.lantalio.qinghu.toolslibary.share.ShareHelper;
import com.lantalio.qinghu.util.ClipboardHelper;
import com.lantalio.qinghu.view.StyledDialog;

import okhttp3.Call;

class TklShareResponseCallback extends JsonCallback<BaseResponse> {
    final TklShareCallback callback;

    TklShareResponseCallback(TklShareCallback callback, ResponseCallback responseParser) {
        super(responseParser);
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseResponse baseResponse, int i) {
        // The server status is not checked; a response without a code in extraData is only logged.
        callback.activity.hideLoading();
        if (baseResponse == null || baseResponse.getExtraData() == null || baseResponse.getExtraData().toString().isEmpty()) {
            Log.d("CouponDetailActivity", "onResponse: 淘口令错误");
            return;
        }
        // The original price is appended as the raw zkFinalPrice value rather than through the
        // shared pattern, while the discounted price below is zkFinalPrice less the coupon, e.g.
        // 59.9 and 10 give "49.9".
        String str = "【原价】" + callback.activity.item.getZkFinalPrice() + "\n";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("【优惠价】");
        sb.append(callback.format.format(callback.activity.item.getZkFinalPrice().doubleValue() - (callback.activity.item.getCouponAmount() != null ? callback.activity.item.getCouponAmount().doubleValue() : 0.0d)));
        sb.append("\n");
        String sb2 = sb.toString();
        String str2 = sb2 + callback.activity.item.getTitle() + "\n";
        String str3 = str2 + "复制这条消息打开淘宝，【" + baseResponse.getExtraData() + "】";
        // skipShare carries the copy-only flag, so the copy button reaches only the clipboard
        // step.
        if (!callback.skipShare) {
            ShareHelper.share(callback.activity.item.getPictUrl(), "好物分享", str3, callback.activity);
        }
        ClipboardHelper.copy(str3, callback.activity);
        StyledDialog.showStyledDialogWithSound(callback.activity, "温馨提示", "商品分享码已经复制到粘贴板", "", "", false);
    }

    @Override
    public void onError(Call call, Exception exc, int i, int i2) {
        // Errors hide the indicator and are only logged, with no dialog shown.
        callback.activity.hideLoading();
        Log.d("CouponDetailActivity", "onError: 淘口令错误");
    }
}
