/*
 * Shows one coupon item taken from the launching intent's "data" extra and lets the user buy it,
 * share it, copy a share text or save it to a collection. onCreate sets the layout, initViews
 * finds the widgets, and bindData fills them and wires every click listener. Share and copy both
 * resolve a link with getShareUrl and then call shareCoupon. shareCoupon hands TB and TMALL items
 * to TklShareCallback after an authorization check and converts the link itself for other
 * platforms. The public item field is read by TklShareResponseCallback through the activity.
 */
package com.lantalio.qinghu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.share.ShareHelper;
import com.lantalio.qinghu.util.ClipboardHelper;
import com.lantalio.qinghu.util.GoodsLinkHelper;
import com.lantalio.qinghu.util.PriceCalculator;
import com.lantalio.qinghu.view.GlideBannerLoader;
import com.lantalio.qinghu.view.ItemDetailCouponView;
import com.lantalio.qinghu.view.ItemDetailShopInfoView;
import com.lantalio.qinghu.view.StyledDialog;
import com.youth.banner.Banner;

import app.dto.BaseResponse;
import app.dto.CouponItem;
import app.dto.GoodsCollectionItem;
import app.dto.Platform;
import app.dto.ShareLinks;
import app.dto.ShopInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouponDetailActivity extends BaseActivity {
    private TextView titleText, priceText, feeInfoText, returnText, descriptionText;
    private ImageView backButton;
    private Banner banner;
    private RecyclerView imageList;
    /**
     * Set by bindData from the intent extra; public so TklShareResponseCallback can read the
     * prices, title and picture through the activity it holds.
     */
    public CouponItem item;
    private TextView clickHintText;
    private LinearLayout buyLayout, shareLayout, copyTklLayout, collectLayout;
    private TextView sharePriceText;
    private ItemDetailCouponView couponView;
    private List<String> imageUrls;
    private ItemDetailShopInfoView shopView;
    private String defaultPlatform = "tb";

    /**
     * Sizes the icon to a 16dp square in pixels and places it after the text; with density 3.0 the
     * bounds become 48 by 48. setBounds is needed because setCompoundDrawables draws the drawable
     * at its existing bounds, unlike the WithIntrinsicBounds variant.
     */
    private void setRightDrawable(TextView tv, Drawable icon) {
        float density = getResources().getDisplayMetrics().density;
        float size = 16 * density;

        icon.setBounds(0, 0, Math.round(size), Math.round(size));
        tv.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * Saves the current item to the user's goods collection by posting it as JSON; with no item it
     * only shows a toast. The server's message is shown in a dialog, prefixed with "错误:" unless
     * the status is "200", while a transport failure is only logged.
     */
    private void collectGoods() {
        if (this.item != null) {
            final GoodsCollectionItem goodsCollectionItem = new GoodsCollectionItem();
            goodsCollectionItem.setItemId(this.item.getItemId());
            goodsCollectionItem.setLink(this.item.getCouponShareUrl());
            // Falls back to the plain item link when there is no coupon share link.
            if (goodsCollectionItem.getLink() == null) {
                goodsCollectionItem.setLink(this.item.getItemUrl());
            }
            goodsCollectionItem.setCouponAmount(this.item.getCouponAmount());
            // Stores the first value of the rebate pair, the same value bindData shows in the fee
            // field.
            goodsCollectionItem.setRefundAmount(PriceCalculator.calculateRebate(this.item)[0]);
            // The stored price depends on platform: SUNING uses price, PDD the group-buy
            // pintuanPrice, and every other platform zkFinalPrice; no coupon is subtracted here,
            // unlike the price shown on screen.
            goodsCollectionItem.setPrice(this.item.getType() == Platform.SUNING ? this.item.getPrice() : this.item.getType() == Platform.PDD ? this.item.getPintuanPrice() : this.item.getZkFinalPrice());
            goodsCollectionItem.setPctUrl(this.item.getPictUrl());
            goodsCollectionItem.setTitle(this.item.getTitle());
            goodsCollectionItem.setPlatform(this.item.getType().toString());
            goodsCollectionItem.setShopname(this.item.getShopTitle());
            String json = JsonEncoder.toJson(goodsCollectionItem);
            RequestBuilder request = RequestFactory.postString();
            request.url("https://gate.coupon-app.example/services/qhuser/api/goods-collection-save");
            ((PostRequest) request).content(json);
            request.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {

                @Override
                public void onResponse(BaseResponse baseResponse, int i) {
                    if ("200".equals(baseResponse.getStatus())) {
                        StyledDialog.showStyledDialogWithSound(CouponDetailActivity.this, "提示", baseResponse.getMsg(), "", "", false);
                    } else {
                        StyledDialog.showStyledDialogWithSound(CouponDetailActivity.this, "提示", "错误:" + baseResponse.getMsg(), "", "", false);
                    }
                }

                @Override
                public void onError(Call call, Exception exc, int i, int i2) {
                    Log.d("CouponDetailActivity", "onError: 收藏错误:" + exc.getMessage());
                }
            });

        } else {
            showToast("无法收藏当前商品");
        }

    }

    /**
     * Reads the item from the intent, fills every view from it, then installs the click listeners;
     * the listeners read this.item when clicked, so they see the item stored here.
     */
    private void bindData() {
        List<String> images;
        List<String> titles;
        String radio;
        String amount;
        // Pattern 0.0# keeps one to two decimals, e.g. 3 becomes "3.0" and 2.456 becomes "2.46";
        // it is final because the listeners capture it and pass it on to the share flow.
        final DecimalFormat decimalFormat = new DecimalFormat("0.0#");
        CouponItem item = (CouponItem) getIntent().getSerializableExtra("data");
        this.item = item;
        // With no item the screen closes before any view or listener is set, so nothing below runs
        // on a null item.
        if (item == null) {
            showToast("没有找到对应的商品");
            finish();
            return;
        }
        this.titleText.setText(item.getTitle());
        // A missing coupon amount counts as 0, which also hides the coupon card further down.
        final double d = this.item.getCouponAmount() != null ? this.item.getCouponAmount() : 0;
        double[] amounts = PriceCalculator.calculateRebate(this.item);
        // SUNING shows price unchanged and shares the full first rebate value, with no coupon
        // subtracted.
        if (this.item.getType() == Platform.SUNING) {
            this.priceText.setText(decimalFormat.format(item.getPrice()));
            this.sharePriceText.setText("￥" + decimalFormat.format(amounts[0]));
        } else if (this.item.getType() == Platform.PDD) {
            // The shown price is the group-buy price less the coupon, e.g. 29.9 with a 5 coupon
            // gives "24.9".
            this.priceText.setText(decimalFormat.format(item.getPintuanPrice().doubleValue() - d));
            this.sharePriceText.setText("￥" + decimalFormat.format(amounts[0]));
        } else {
            this.priceText.setText(decimalFormat.format(item.getZkFinalPrice().doubleValue() - d));
            // Other platforms share 90% of the first rebate value, so 10.0 appears as "￥9.0".
            this.sharePriceText.setText("￥" + decimalFormat.format(0.9d * amounts[0]));
        }
        this.feeInfoText.setText("￥" + decimalFormat.format(amounts[0]));
        this.returnText.setText("￥" + decimalFormat.format(amounts[1]));
        this.descriptionText.setText(item.getItemDescription());
        // With no small images the banner shows only the main picture, paired with one empty title
        // so the two lists keep the same length.
        if (item.getSmallImages() == null || item.getSmallImages().length() <= 0) {
            ArrayList arrayList = new ArrayList(1);
            arrayList.add("");
            images = new ArrayList(1);
            // A protocol-relative address starting with "//" gets "https:" in front, and the
            // change is written back into the item.
            if (!(item.getPictUrl() == null || !item.getPictUrl().startsWith("//") || item.getPictUrl() == null)) {
                item.setPictUrl("https:" + item.getPictUrl());
            }
            images.add(item.getPictUrl());
            titles = arrayList;
        } else {
            String[] split = item.getSmallImages().replaceAll("\\[|\\]", "").split(",");
            List<String> images2 = new ArrayList<String>(split.length);
            List<String> titles2 = new ArrayList(split.length);
            for (String str : split) {
                if (str != null && str.startsWith("//")) {
                    str = "https:" + str;
                }
                images2.add(str.trim());
                titles2.add("");
            }
            List<String> arrayList2 = titles2;
            images = images2;
            titles = arrayList2;
        }
        // A long press on the title copies it to the clipboard; returning true consumes the event.
        this.titleText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                CouponDetailActivity couponDetailActivity = CouponDetailActivity.this;
                couponDetailActivity.copyToClipboard(couponDetailActivity.titleText.getText().toString());
                CouponDetailActivity.this.showToast("标题已复制");
                return true;
            }
        });
        this.banner.setImageLoader(new GlideBannerLoader());
        this.banner.setBannerStyle(0);
        this.banner.setImages(images);
        this.banner.setBannerTitles(titles);
        // start() comes after the images and titles are set, so the banner begins with both lists
        // in place.
        this.banner.start();
        this.imageUrls = images;
        this.clickHintText.setVisibility(View.GONE);
        this.imageList.setVisibility(View.VISIBLE);
        this.imageList.setNestedScrollingEnabled(false);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llImages);
        // Each image is also appended below as its own ImageView, loaded through Glide with the
        // application context rather than the activity.
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(getBaseContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(AppApplication.getInstance().getApplicationContext()).load(images.get(i)).into(imageView);
            linearLayout.addView(imageView);
        }
        // The shop card is shown only when the item has a shop title; otherwise it is hidden.
        if (item.getShopTitle() != null) {
            ShopInfo shopInfo = new ShopInfo();
            if (item.getShopDsr() != null) {
                // shopDsr is divided by 10000 before formatting, so 47000 shows as 4.7.
                shopInfo.setTotalDsr("店铺总体评分:" + decimalFormat.format(item.getShopDsr().doubleValue() / 10000.0d));
            }
            shopInfo.setShopName(item.getShopTitle());
            shopInfo.setSellerId("" + item.getSellerId());
            this.shopView.bindShopInfo(shopInfo, "");
        } else {
            this.shopView.setVisibility(View.GONE);
        }
        // The coupon card appears only for a nonzero coupon amount. Its date range is empty when
        // either the start or end time is missing; otherwise both dates are formatted as
        // yyyy-MM-dd and joined by a dash.
        if (d != 0.0d) {
            if (item.getCouponStartTime() == null || item.getCouponEndTime() == null) {
                radio = "";
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                radio = simpleDateFormat.format(item.getCouponStartTime()) + "-" + simpleDateFormat.format(item.getCouponEndTime());
            }
            if (d == 0.0d) {
                amount = "暂无";
            } else {
                amount = decimalFormat.format(d);
            }
            this.couponView.setCouponInfo(amount, radio);
            this.couponView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The coupon click passes true to openGoodsLink, while the buy button passes false.
                    GoodsLinkHelper.openGoodsLink(CouponDetailActivity.this.item,CouponDetailActivity.this,true);
                }
            });
        } else {
            this.couponView.setVisibility(View.GONE);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CouponDetailActivity.this.finish();
            }
        });
        this.buyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GoodsLinkHelper.openGoodsLink(CouponDetailActivity.this.item,CouponDetailActivity.this,false);
            }
        });

        // The copy button passes copyOnly true, so the share text only goes to the clipboard; the
        // share button below passes false and also opens the share sheet. Both stop when
        // getShareUrl finds no link, after it has shown its toast.
        this.copyTklLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = getShareUrl();
                if (address==null) {
                    return;
                }
                shareCoupon(address,decimalFormat,true);
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = getShareUrl();
                if (address==null) {
                    return;
                }
                shareCoupon(address,decimalFormat,false);
            }
        });
        this.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectGoods();
            }
        });
    }

    /**
     * Builds a shareable text for the item and copies it to the clipboard, also opening the share
     * sheet unless copyOnly is set. A loading indicator is shown first, and each callback shown in
     * this document hides it again.
     */
    public void shareCoupon(final String address,final DecimalFormat decimalFormat,final boolean copyOnly) {
        showLoading();
        // TB and TMALL items first go through an authorization check; TklShareCallback uses the
        // given address only once it receives the result.
        if (this.item.getType() == Platform.TB || this.item.getType() == Platform.TMALL) {
            GoodsLinkHelper.checkAuthorization(this,true,new TklShareCallback(this,address,decimalFormat,copyOnly));
        } else {
            // Other platforms ask the server to convert the item into share links, sending the
            // item id, the seller id as supplierCode, the platform name and the current user id.
            RequestBuilder request = RequestFactory.get();
            request.url("https://gate.coupon-app.example/services/qhcoupon/api/translate-link?goodsId=" + this.item.getItemId() + "&supplierCode=" + this.item.getSellerId() + "&platform=" + this.item.getType() + "&userId=" + AppApplication.getInstance().getUserId());
            request.build().execute(new JsonCallback<ShareLinks>(new ResponseParser()) {

                @Override
                public void onResponse(ShareLinks shareLinks, int i) {
                    CouponDetailActivity.this.hideLoading();
                    // Only status "200" builds the share text; any other status and network errors
                    // both end in the same failure dialog.
                    if ("200".equals(shareLinks.getStatus())) {
                        double d = CouponDetailActivity.this.item.getZkFinalPrice();
                        StringBuilder sb = new StringBuilder();
                        sb.append("【原价】");
                        // The original-price line uses price for SUNING and zkFinalPrice
                        // otherwise, appended without the shared pattern.
                        sb.append(CouponDetailActivity.this.item.getType() == Platform.SUNING ? CouponDetailActivity.this.item.getPrice().doubleValue() : d);
                        sb.append("\n");
                        String sb2 = sb.toString();
                        // PDD items show the group-buy price less the coupon, and others
                        // zkFinalPrice less the coupon, both formatted with the shared pattern;
                        // e.g. 59.9 with a 10 coupon gives "49.9".
                        String str = CouponDetailActivity.this.item.getType() == Platform.PDD ? sb2 + "【拼团优惠价】" + decimalFormat.format(CouponDetailActivity.this.item.getPintuanPrice() - (CouponDetailActivity.this.item.getCouponAmount() != null ? CouponDetailActivity.this.item.getCouponAmount().doubleValue() : 0.0d)) + "\n" : sb2 + "【优惠价】" + decimalFormat.format(CouponDetailActivity.this.item.getZkFinalPrice() - (CouponDetailActivity.this.item.getCouponAmount() != null ? CouponDetailActivity.this.item.getCouponAmount().doubleValue() : 0.0d)) + "\n";
                        String str2 = str + CouponDetailActivity.this.item.getTitle() + "\n";
                        // The link is schemaLink when it starts with "http", otherwise shortLink.
                        String str3 = str2 + "点击链接领券购买【" + (shareLinks.getSchemaLink().startsWith("http") ? shareLinks.getSchemaLink() : shareLinks.getShortLink()) + "】" + "\n";
                        if (!copyOnly) {
                            ShareHelper.share(CouponDetailActivity.this.item.getPictUrl(), "好物分享", str3, CouponDetailActivity.this);
                        }
                        // Copying and the confirmation dialog happen whether or not the share
                        // sheet was opened.
                        ClipboardHelper.copy(str3, CouponDetailActivity.this);
                        StyledDialog.showStyledDialogWithSound(CouponDetailActivity.this, "温馨提示", "商品分享码已经复制到粘贴板", "", "", false);
                    } else {
                        StyledDialog.showStyledDialogWithSound(CouponDetailActivity.this, "分享提示", "获取分享信息失败", "", "", false);
                    }
                }

                @Override
                public void onError(Call call, Exception exc, int i, int i2) {
                    CouponDetailActivity.this.hideLoading();
                    Log.d("CouponDetailActivity", "onError: 地址转换错误");
                    StyledDialog.showStyledDialogWithSound(CouponDetailActivity.this, "分享提示", "获取分享信息失败", "", "", false);
                }
            });
        }
    }

    /**
     * Puts the text on the clipboard as plain text labelled "Label"; used by the title long press.
     */
    public void copyToClipboard(String str) {
        ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Label", str));
    }

    /**
     * Finds every widget in the activity_item_detail layout and adds the down-arrow icon to the
     * click hint, so it needs the layout set and must run before bindData uses these fields.
     */
    public void initViews() {
        this.priceText = (TextView) findViewById(R.id.tv_price);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.feeInfoText = (TextView) findViewById(R.id.tv_fee_info_fee);
        this.returnText = (TextView) findViewById(R.id.tv_upgrade_return);
        this.banner = (Banner) findViewById(R.id.infinite_banner);
        this.couponView = (ItemDetailCouponView) findViewById(R.id.coupon_view);
        this.descriptionText = (TextView) findViewById(R.id.tv_rom);
        this.shopView = (ItemDetailShopInfoView) findViewById(R.id.shop_view);
        this.clickHintText = (TextView) findViewById(R.id.tv_click_model);
        this.imageList = (RecyclerView) findViewById(R.id.recycler_view);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.buyLayout = (LinearLayout) findViewById(R.id.ll_jump_buy);
        this.sharePriceText = (TextView) findViewById(R.id.tv_share_price);
        this.shareLayout = (LinearLayout) findViewById(R.id.ll_jump_share);
        this.copyTklLayout = (LinearLayout) findViewById(R.id.ll_copy_tkl);
        this.collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        setRightDrawable(this.clickHintText, getBaseContext().getDrawable(R.drawable.detail_down_arrow));
    }

    public String getShareUrl() {
        String couponShareUrl = this.item.getCouponShareUrl();
        if (couponShareUrl == null) {
            couponShareUrl = this.item.getCouponClickUrl();
        }
        if (couponShareUrl == null) {
            couponShareUrl = this.item.getClickUrl();
        }
        if (couponShareUrl == null) {
            couponShareUrl = this.item.getItemUrl();
        }
        if (couponShareUrl == null) {
            Toast.makeText(this, "链接错误", Toast.LENGTH_SHORT).show();
            return null;
        }
        return (couponShareUrl == null || !couponShareUrl.startsWith("//")) ? couponShareUrl : "https:" + couponShareUrl;
    }

    /**
     * The layout must be set before initViews looks up the views, and initViews must run before
     * bindData fills them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_item_detail);
        initViews();
        bindData();
    }
}
