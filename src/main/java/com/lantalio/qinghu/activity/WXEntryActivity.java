/*
 * Runs WeChat login authorization. On creation it takes the shared IWXAPI, registers the app and
 * passes its intent to the SDK. It then sends a SendAuth request, or finishes when WeChat is not
 * installed. The reply arrives in onResp, which shows a toast for a cancelled or denied
 * authorization and closes the screen.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lantalio.qinghu.util.WxApiHolder;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏状态栏，用户感觉不到状态的切换
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获取api对象
        api = WxApiHolder.wxApi;
        // 注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        // 获得第三方应用需要的参数
        Intent ii = getIntent();
        // handleIntent passes any WeChat reply carried by the launching intent to onReq or onResp
        // on this handler.
        api.handleIntent(ii, this);
        /* 检查用户是否安装微信 */
        if (!api.isWXAppInstalled()) {
            // 用户使用登录功能时，没有安装微信，弹出提示
            Toast.makeText(this, "您未安装微信，无法完成授权", Toast.LENGTH_LONG).show();
            // 关闭当前授权页面
            finish();
        } else {
            // 调起微信授权
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }

    }

    /**
     * 微信请求回调
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信响应回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 拉起了微信登录功能，返回结果
        String text;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                text = "授权失败，您取消了授权";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK: {
                // On success the authorization code is held only in a local variable, and the
                // early return skips finish, so the screen stays open.
                String code = ((SendAuth.Resp) baseResp).code;
                return;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                text = "授权失败，您没有选择同意授权";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                break;
            // Any other error code closes the screen without a message.
            default:
                break;
        }
        this.finish();
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so that leaving the screen plays no transition animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

}
