/*
 * Receives the authorization result for a TB or TMALL share started by
 * CouponDetailActivity.shareCoupon. When authorized, it posts the share address to the tkl
 * endpoint and leaves the reply to TklShareResponseCallback. The constructor's last argument is
 * the copyOnly flag, kept as skipShare, which the response callback reads to decide whether to
 * open the share sheet.
 */
package com.lantalio.qinghu.activity;

import android.text.TextUtils;

import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.util.GoodsLinkHelper;

import java.text.DecimalFormat;

class TklShareCallback implements GoodsLinkHelper.AuthCallback{
    final CouponDetailActivity activity;
    final String url;
    final DecimalFormat format;
    final boolean skipShare;

    TklShareCallback(CouponDetailActivity activity, String url, DecimalFormat format, boolean shareFlag) {
        this.activity = activity;
        this.url = url;
        this.format = format;
        skipShare = shareFlag;
    }

    @Override
    public void onResult(boolean authed) {
        String mUrl = url;
        if (authed) {
            String relationId = AppApplication.getInstance().getRelationId();
            // append the relation id as a query parameter
            if (mUrl.indexOf('?') > -1 && !TextUtils.isEmpty(relationId)) {
                // An address that already has a query gets "&relationId=R", and one without a
                // query gets "?relationId=R"; an empty relation id leaves the address unchanged.
                mUrl = mUrl + "&relationId=" + relationId;

            } else if (!TextUtils.isEmpty(relationId)) {
                mUrl = mUrl + "?relationId=" + relationId;
            }
            FormHttpRequest r = RequestFactory.postForm();
            r.addParam("url", mUrl);
            r.addParam("text", "惠选优惠分享");
            r.url("https://gate.coupon-app.example/services/qhcoupon/api/tkl");
            r.build().execute(new TklShareResponseCallback(this, new ResponseParser()));
        }else {
            // An unauthorized result only hides the loading indicator that shareCoupon showed.
            activity.hideLoading();
        }
    }
}
