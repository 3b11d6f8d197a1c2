/*
 * Compound view that inflates the shop-info layout and fills it from a ShopInfo, depending on a
 * user type string. bindShopInfo hides the whole view when the shop is null or its name is empty.
 * It shows the go-to-shop link only for type "1". It fills three rating lines, bare for type "2"
 * and with a label prefix for other types. Subclasses override onGotoShop to act on a link tap.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;

import app.dto.ShopInfo;

public class ItemDetailShopInfoView extends LinearLayout {

    private Context context;
    private SimpleDraweeView shopRankView;
    private DetailTitleQuoteView shopNameView;
    private LinearLayout shopScoreLayout;
    private TextView descText1;
    private TextView descText2;
    private TextView descText3;
    private TextView gotoShopView;
    public ItemDetailShopInfoView(Context context) {
        this(context,null);
    }

    public ItemDetailShopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemDetailShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ItemDetailShopInfoView.inflate(context, R.layout.coupon_view_item_detail_shop_info,this);
        shopRankView = findViewById(R.id.sdv_shop_rank);
        shopNameView = findViewById(R.id.tv_shop_name);
        shopScoreLayout = findViewById(R.id.ll_shop_score);
        descText1 = findViewById(R.id.tv_dec_01);
        descText2 = findViewById(R.id.tv_dec_02);
        descText3 = findViewById(R.id.tv_dec_03);
        gotoShopView = findViewById(R.id.tv_goto_shop);
    }

    /**
     * Depends on the child views looked up in the constructor. This method can hide the view
     * itself but never sets it back to VISIBLE.
     */
    public  void bindShopInfo(final ShopInfo shopInfo, String userType) {
        if (null == shopInfo) {
            setVisibility(GONE);
            return;
        }
        if ("1".equals(userType)) {
            gotoShopView.setVisibility(VISIBLE);
            // The listener is attached only when both the seller id and the shop name are
            // non-empty. Otherwise the link is visible and keeps whatever listener it had before.
            if (!TextUtils.isEmpty(shopInfo.getSellerId())&& !TextUtils.isEmpty(shopInfo.getShopName()))
            {
                gotoShopView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGotoShop(shopInfo.getSellerId(),shopInfo.getShopName());
                    }
                });
            }
        }else  {
            gotoShopView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(shopInfo.getShopName())) {
            shopNameView.setTvText(shopInfo.getShopName());
        } else {
            // Hides the whole view, but binding continues below, so the rating texts are still
            // set.
            setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(shopInfo.getShopRankImage())) {
        }
        if (null != shopInfo.getDsrInfo()) {
            // The score row is hidden when the description value is empty. It is not made visible
            // again when a later shop has a value.
            if (TextUtils.isEmpty(shopInfo.getDsrInfo().getDm().getV())) {
                shopScoreLayout.setVisibility(GONE);
            }
            // Type "2" shows the three bare values. Any other type, including null, wraps each
            // value in a short label format.
            if ("2".equals(userType)) {
                descText1.setText(shopInfo.getDsrInfo().getDm().getV());
                descText2.setText(shopInfo.getDsrInfo().getSa().getV());
                descText3.setText(shopInfo.getDsrInfo().getDs().getV());
            } else {
                descText1.setText(String.format("宝贝描述%s",shopInfo.getDsrInfo().getDm().getV()));
                descText2.setText(String.format("卖家服务%s",shopInfo.getDsrInfo().getSa().getV()));
                descText3.setText(String.format("物流服务%s",shopInfo.getDsrInfo().getDs().getV()));
            }

        }
        // A non-null total rating replaces the text of the first line, overwriting what the block
        // above wrote there.
        if (null != shopInfo.getTotalDsr()) {
            descText1.setText(shopInfo.getTotalDsr());
        }

    }


    /**
     * Empty hook that receives the seller id and shop name when the link is tapped. Subclasses
     * supply the action.
     */
    public void onGotoShop(String sellerId,String shopName){}

}
