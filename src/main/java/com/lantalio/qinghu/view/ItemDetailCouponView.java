/*
 * Coupon row for an item's details: it inflates its layout into this FrameLayout, keeps its child
 * views and sets the price and limit text through setCouponInfo.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantalio.qinghu.R;

public class ItemDetailCouponView extends FrameLayout {

    private RelativeLayout couponLayout;
    private TextView priceText;
    private TextView limitDateText;
    private TextView getCouponText;

    public ItemDetailCouponView(@NonNull Context context) {
        this(context, null);
    }

    public ItemDetailCouponView(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ItemDetailCouponView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, R.layout.coupon_view_item_detail_coupon_view, this);
        couponLayout = findViewById(R.id.rl_coupon_view);
        priceText = findViewById(R.id.tv_coupon_price);
        limitDateText = findViewById(R.id.tv_limit_date);
        getCouponText = findViewById(R.id.tv_get_coupon);
    }

    public void setCouponInfo(String price, String limitValue){
        // A null or empty price hides the whole view; nothing here shows it again, so a later call
        // with a price leaves it hidden unless the caller makes it visible.
        if(!TextUtils.isEmpty(price)){
            priceText.setText(price);
        }else {
            setVisibility(View.GONE);
        }
        // The limit text is set either way, even when the view has just been hidden.
        limitDateText.setText(limitValue);
    }
}
