package com.lantalio.qinghu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lantalio.qinghu.activity.ActivityListActivity;
import com.lantalio.qinghu.activity.NoFunctionActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;
import com.lantalio.qinghu.bean.BannerPara;

public class BannerJumpUtils {
    public static void handleBannerClick(BannerPara banner, Context context) {
        if (banner.getHerf() == null || banner.getHerf().length() == 0) {
            context.startActivity(new Intent(context, NoFunctionActivity.class));
            return;
        }
        if (banner.getHerf() != null && banner.getHerf().startsWith("qinghu://activity")) {
            Intent intent = new Intent(context, ActivityListActivity.class);
            Uri uri = Uri.parse(banner.getHerf());
            String url = uri.getQueryParameter("url");
            intent.putExtra("url", url);
            boolean needSearch = true;
            // needSearch stays true when the query has no such parameter; when it is present, a
            // value of 0, false or blank sets the local flag to false.
            if (uri.getQueryParameterNames().contains("needSearch")) {
                String n = uri.getQueryParameter("needSearch");
                if ("0".equals(n) || "false".equals(n) || n == null || n.trim().length() == 0) {
                    needSearch = false;
                }

            }
            intent.putExtra("title", banner.getText());
            intent.putExtra("needSearch", needSearch);
            if (banner.getHerf().contains("needSearch")) {
                intent.putExtra("needSearch", false);
            }
            context.startActivity(intent);
        } else if (banner.getHerf() != null && banner.getHerf().startsWith("qinghu://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(banner.getHerf()));
                context.startActivity(intent);
            } catch (Exception e) {
                context.startActivity(new Intent(context, NoFunctionActivity.class));
            }

        } else if (banner.getHerf().startsWith("http://") || banner.getHerf().startsWith("https://")) {
            Intent intent = new Intent(context, WebViewH5ForGoodsActivity.class);
            intent.putExtra("url", banner.getHerf());
            context.startActivity(intent);
        }
    }
}
