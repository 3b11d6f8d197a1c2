/*
 * Opens a coupon item's shopping page in the matching marketplace app or web page. It first picks
 * a link from the item's fields and requires a logged-in user. Taobao and Tmall items must then
 * have a stored special id, which comes through withAuthorization, checkAuthorization and, if
 * still missing, requestTaobaoAuth. JD, PDD, VIP and Suning items ask the backend gateway to turn
 * the item into a promotion or deep link, which is then opened. JD pages open through the Kepler
 * web view service, Taobao pages through AlibcTrade, and everything else through an ACTION_VIEW
 * intent.
 */
package com.lantalio.qinghu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.LoginActivity;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.Call;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.BannerParam;
import app.dto.CouponItem;
import app.dto.Platform;
import app.dto.UserInfoResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理优惠券链接的帮助类
 */
public class GoodsLinkHelper {

    /**
     * Shared by every openJdPage call; its userId entry is overwritten each time before a page is
     * opened.
     */
    private static KeplerAttachParameter attachParameter = new KeplerAttachParameter();

    /**
     * Filled once by the static block below, before any method of the class can run.
     */
    private static Map<String, String> appSchemes = new HashMap<>();

    static {
        initAppSchemes();
    }

    /**
     * 检测授权
     */
    public static void checkAuthorization(final Context context, final boolean isRelation, final AuthCallback callback) {
        // Fetches the user's account info. On success, nonzero Alipay relation and special ids are
        // saved to the application as decimal text, so 12345 is stored as "12345".
        RequestBuilder builder = RequestFactory.get();
        builder.url("https://gate.shopping.example/services/user/api/user-account-info");
        Call call = builder.build();
        call.execute(new JsonCallback<UserInfoResponse>(new ResponseParser()) {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int attempts) {
                // On a request failure only a dialog is shown, and callback is not called on this
                // path.
                StyledDialog.showStyledDialogWithSound(context, "授权提示", "获取授权失败，您需要授权后才能获得淘宝的返利。", "", "", false);
            }

            @Override
            public void onSuccess(UserInfoResponse response, int id) {
                final Long alipaySpecialId = response.getUserAccountInfoDTO() != null
                        ? response.getUserAccountInfoDTO().getAlipaySpecialId() : null;
                final Long alipayRelationId = response.getUserAccountInfoDTO() != null
                        ? response.getUserAccountInfoDTO().getAlipayRelationId() : null;

                if (response.getUserAccountInfoDTO() != null && alipayRelationId != null && alipayRelationId != 0) {
                    AppApplication.getInstance().setRelationId(response.getUserAccountInfoDTO().getAlipayRelationId() + "");
                }
                if (response.getUserAccountInfoDTO() != null && alipaySpecialId != null && alipaySpecialId != 0) {
                    AppApplication.getInstance().setSpecialId(response.getUserAccountInfoDTO().getAlipaySpecialId() + "");
                }

                // The id is read back from the application, so an id saved earlier still counts
                // when this response has none. When it is still empty, the user is sent through
                // requestTaobaoAuth and callback is not called.
                String id1 = isRelation ? AppApplication.getInstance().getRelationId() : AppApplication.getInstance().getSpecialId();
                if (TextUtils.isEmpty(id1)) {
                    requestTaobaoAuth(isRelation, context);
                } else {
                    callback.onResult(true);
                }
            }
        });
    }

    public static void openGoodsLink(final CouponItem item, final Context context, final boolean sufferTrans) {

        // Takes the first non-null of coupon share URL, coupon click URL, click URL and item URL;
        // an empty string stops the search just like a real link.
        String url = item.getCouponShareUrl();
        if (url == null) {
            url = item.getCouponClickUrl();
        }
        if (url == null) {
            url = item.getClickUrl();
        }
        if (url == null) {
            url = item.getItemUrl();
        }
        // Suning items are not rejected here, because their branch builds its request from the
        // item and seller ids instead of the link.
        if ((item.getType() != Platform.SUNING) && (TextUtils.isEmpty(url) && TextUtils.isEmpty(item.getItemId()))) {
            Toast.makeText(context, "链接错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (url != null && url.startsWith("//")) {
            url = "https:" + url;
        }
        final String link = url;

        final String userId = AppApplication.getInstance().getUserId();

        // With no user id the login screen is opened and nothing else happens, since the gateway
        // requests below carry the user id.
        if (userId == null || userId.length() == 0) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        final AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // Taobao and Tmall continue only after a successful authorization check; all other
                // platforms continue whatever the flag.
                if ((isSuccess || (item.getType() != Platform.TMALL && item.getType() != Platform.TB))) {

                    if (item.getType() == Platform.TMALL || item.getType() == Platform.TB) {

                        // Passes the top activity instead of context because openTaobaoUrl needs
                        // an Activity.
                        GoodsLinkHelper.openTaobaoUrl(link, MainActivity.getTopActivity());

                    } else if (item.getType() == Platform.JD) {

                        // With sufferTrans set, the coupon share URL is opened as it is, without
                        // asking the gateway to convert it.
                        if (sufferTrans) {
                            GoodsLinkHelper.openJdPage(item.getCouponShareUrl(), MainActivity.getTopActivity());
                        } else {

                            String realUrl = item.getItemUrl();
                            if (realUrl == null) {
                                if (item.getItemId() != null) {
                                    realUrl = String.format("http://item.jd.com/%s.html", item.getItemId());
                                } else {
                                    Toast.makeText(context, "商品数据错误！请尝试其他商品。", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (!realUrl.startsWith("http://") && !realUrl.startsWith("https://")) {
                                realUrl = "http://" + realUrl;
                            }

                            // Only the coupon URL is percent-encoded as UTF-8. If encoding fails,
                            // the couponUrl parameter is left off and the request still goes out.
                            String path = "https://gate.shopping.example/services/coupon/api/trans/jd" + "?userId=" + userId + "&goodsId=" + realUrl;
                            if (!TextUtils.isEmpty(item.getCouponShareUrl())) {
                                try {
                                    String couponUrl = item.getCouponShareUrl();
                                    couponUrl = URLEncoder.encode(couponUrl, "UTF-8");
                                    path = path + "&couponUrl=" + couponUrl;
                                } catch (UnsupportedEncodingException e) {
                                }
                            }

                            RequestBuilder builder = RequestFactory.get();
                            builder.url(path);
                            Call call = builder.build();
                            call.execute(new JsonCallback<String>(new ResponseParser()) {
                                @Override
                                public void onError(okhttp3.Call call, Exception e, int id, int attempts) {
                                    Log.w("京东", "获取优惠链接出错：" + item.getItemId());
                                    Toast.makeText(context, "商品数据错误！请尝试其他商品。", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(String response, int id) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // A non-empty reply is taken as the converted JD link; an
                                    // empty reply means the gateway gave no link, so only a toast
                                    // is shown.
                                    if (!TextUtils.isEmpty(response)) {
                                        GoodsLinkHelper.openJdPage(response, MainActivity.getTopActivity());

                                    } else {
                                        Toast.makeText(context, "商品数据错误！请尝试其他商品。", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else if (item.getType() == Platform.PDD) {

                        // The gateway's reply is opened with a view intent, and an empty reply
                        // falls back to the item's own link.
                        String path = "https://gate.shopping.example/services/coupon/api/trans/pdd" + "?userId=" + userId + "&goodsId=" + item.getItemId();

                        RequestBuilder builder = RequestFactory.get();
                        builder.url(path);
                        Call call = builder.build();
                        call.execute(new JsonCallback<String>(new ResponseParser()) {
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id, int attempts) {
                                Log.w("拼多多", "获取优惠链接出错：" + item.getItemId());
                                Toast.makeText(context, "商品数据错误！请尝试其他商品。", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String response, int id) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(TextUtils.isEmpty(response) ? link : response));
                                context.startActivity(intent);
                            }
                        });
                    } else if (item.getType() == Platform.VIP) {
                        RequestBuilder builder = RequestFactory.get();
                        // Requests a VIP deep link. If starting the view intent throws, for
                        // example when no app can handle the link, the user is sent to the VIP
                        // download page.
                        String path = "https://gate.shopping.example/services/coupon/api/vip-deep-link" + "?goodsId=" + item.getItemId()
                                + "&userId=" + AppApplication.getInstance().getUserId();
                        builder.url(path);
                        Call call = builder.build();
                        call.execute(new JsonCallback<String>(new ResponseParser()) {
                            @Override
                            public void onSuccess(String response, int id) {

                                if (TextUtils.isEmpty(response)) {
                                    Toast.makeText(context, "唯品会链接错误，无法为您打开详情页，请稍后再试！", Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(response));
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "请先安装唯品会户端", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("http://m.vip.com/download/"));
                                        context.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id, int attempts) {
                                Log.e("VIP", "onError: ", e);
                                Toast.makeText(context, "商品数据错误！请尝试其他商品。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (item.getType() == Platform.SUNING) {

                        final String goodsId = item.getItemId();
                        final String supplierCode = item.getSellerId();

                        // Items with a coupon amount ask for a deep link, others for a plain goods
                        // link; both send the seller id as supplierCode.
                        String path = item.getCouponAmount() != null ?
                                "https://gate.shopping.example/services/coupon/api/suning-deep-link" + "?supplierCode=" + supplierCode + "&goodsId=" + goodsId + "&userId=" + userId :
                                "https://gate.shopping.example/services/coupon/api/suning-goods-link" + "?supplierCode=" + supplierCode + "&goodsId=" + goodsId + "&userId=" + userId;

                        RequestBuilder builder = RequestFactory.get();
                        builder.url(path);
                        Call call = builder.build();
                        call.execute(new JsonCallback<String>(new ResponseParser()) {
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id, int attempts) {
                                Log.w("苏宁", "获取优惠链接出错：" + goodsId);
                                Toast.makeText(context, "商品数据错误！请尝试其他商品。", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String response, int id) {

                                if (TextUtils.isEmpty(response) || response.startsWith("suning://")) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(response));
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "请先安装苏宁客户端", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://c.m.suning.com/channelwap.htm"));
                                        context.startActivity(intent);
                                    }
                                } else {

                                    Intent intent = new Intent(context, WebViewH5ForGoodsActivity.class);

                                    intent.putExtra("url", response);
                                    intent.putExtra("favourItem", item);

                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        String scheme = null;
                        switch (item.getType()) {
                            case SUNING:
                                if (appSchemes.containsKey("sn")) {
                                    scheme = appSchemes.get("sn");
                                }
                                break;
                            case VIP:
                                if (appSchemes.containsKey("vip")) {
                                    scheme = appSchemes.get("vip");
                                }
                                break;
                        }
                        // Any remaining platform opens the chosen link directly with ACTION_VIEW.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        context.startActivity(intent);
                    }
                }
            }
        };
        // Only Taobao and Tmall check authorization, using the special id (isRelation false).
        // Other platforms run the callback directly with false, which the check above lets
        // through.
        if (item.getType() == Platform.TMALL || item.getType() == Platform.TB) {
            withAuthorization(context, false, authCallback);
        } else {
            authCallback.onResult(false);
        }
    }


    /**
     * Maps short platform keys to app URL schemes; openGoodsLink's last branch reads it.
     */
    private static void initAppSchemes() {
        appSchemes.put("sn", "suning://");
        appSchemes.put("vip", "vip://showGoodsDetail");
        appSchemes.put("pdd", "pinduoduo://");
    }

    /**
     * 封装检测授权的结果回调
     */
    public interface AuthCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * 异步的检测用户是否已经授权
     */
    public static void withAuthorization(Context context, boolean isRelation, AuthCallback callback) {
        // Fast path: a stored id (the relation id when isRelation is true, the special id
        // otherwise) answers true at once with no network call. Otherwise the server is asked, and
        // callback may never fire if the user still has to authorize.
        AppApplication application = AppApplication.getInstance();
        String id = isRelation ? application.getRelationId() : application.getSpecialId();
        if (id == null || id.length() == 0) {
            checkAuthorization(context, isRelation, callback);
        } else {
            callback.onResult(true);
        }
    }


    /**
     * 打开京东详情页
     */
    public static void openJdPage(String url, final Context context) {
        try {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. Kepler status callbacks are posted back to
            // that thread so the toast can be shown there.
            final Handler handler = new Handler();
            attachParameter.putKeplerAttachParameter("userId", AppApplication.getInstance().getUserId());
            OpenAppAction openAppAction = new OpenAppAction() {
                @Override
                public void onStatus(final int status, String msg) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only status 3 gets a message, asking the user to install the JD
                            // client; other statuses are ignored.
                            if (status == 3) {
                                Toast.makeText(context, "请下载京东客户端后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            // Any exception from building the parameters or opening the page is caught and
            // ignored, so a failure leaves the user on the current screen.
            KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, attachParameter, openAppAction);
        } catch (Exception e) {
        }
    }

    public static void openTaobaoUrl(String url, final Activity activity) {

        // Asks for the URL to open natively in the taobao client, returning through the app's back
        // URL. If native opening fails, the download page is opened instead.
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl("exampleapp://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);

        // The taoke parameters carry the pid, adzone id and app key, while the user id travels
        // separately in exParams.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");

        // Creates extraParams here if the constructor left it null, so the put below always has a
        // map to write to.
        if (alibcTaokeParams.extraParams == null) {
            alibcTaokeParams.extraParams = new HashMap<>();
        }

        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APP_KEY");
        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("user", AppApplication.getInstance().getUserId());

        AlibcTrade.openByUrl(activity,
                "",
                url,
                null,
                new WebViewClient(),
                new WebChromeClient(),
                showParams,
                alibcTaokeParams,
                exParams,
                new AlibcTradeCallback() {

                    // Both outcomes are only logged; nothing is passed back to the caller.
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                        AlibcLogger.i("TAOBAO", "request success");
                        if (result != null) {
                            Log.d("TAOBAO", String.valueOf(result.resultType));
                            Log.d("TAOBAO", String.valueOf(result.payResult));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("TAOBAO", "code=" + code + ", msg=" + msg);
                    }
                });
    }


    /**
     * 请求淘宝授权网址
     */
    public static void requestTaobaoAuth(final boolean isRelation, final Context context) {

        RequestBuilder builder = RequestFactory.get();
        // The boolean is appended as text, giving "?type=true" for relation and "?type=false" for
        // special authorization.
        String path = "https://gate.shopping.example/services/user/api/taobao-auth-link" + "?type=" + isRelation;
        builder.url(path);

        Call call = builder.build();
        call.execute(new JsonCallback<BannerParam>(new ResponseParser()) {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int attempts) {
                StyledDialog.showStyledDialogWithSound(context, "授权提示", "授权请求失败，您需要授权后才能获得淘宝的返利。", "", "", false);
            }

            @Override
            public void onSuccess(final BannerParam response, int id) {
                // Only status "200" shows the prompt, which gets the response's extra data and a
                // button label. Any other status is ignored without a message.
                String localStatusCode = response.getStatus();
                if ("200".equals(localStatusCode)) {
                    String text = isRelation ? "根据淘宝官方要求，分享商品需要您的授权以便您可以通过分享的口令或链接获取返利，请按提示操作" :
                            "根据淘宝官方要求，购物返利需要您的授权，请按提示操作";

                    StyledDialog.showStyledDialog(context, "淘宝授权提示", text, response.getExtraData(), "去授权");
                }
            }
        });
    }

}
