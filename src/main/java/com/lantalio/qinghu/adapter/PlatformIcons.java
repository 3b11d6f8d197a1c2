/*
 * Maps a coupon's platform type, or a platform code string, to a drawable, and falls back to a
 * generic icon for anything it does not recognise. Each overload picks a resource id with a switch
 * and then loads it through Context.getDrawable. The overloads differ only in how the platform is
 * identified.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lantalio.qinghu.R;

import app.dto.CouponItem;

/**
 * 获取各购物平台的图标
 */
public class PlatformIcons {
    public static Drawable getPlatformIcon(Context context, CouponItem couponItem) {
        int id;
        // Switching on the enum returned by getType dereferences it, so a coupon whose type is
        // null throws here instead of reaching the default branch.
        switch (couponItem.getType()) {
            case SUNING:
                id = R.drawable.icon_suning;
                break;
            case VIP:
                id = R.drawable.icon_vip;
                break;
            case TB:
                // 淘宝
                id = R.drawable.icon_taobao;
                break;
            case TMALL:
                // 天猫
                id = R.drawable.icon_tmall;
                break;
            case PDD:
                // 拼多多
                id = R.drawable.icon_pdd;
                break;
            case JD:
                // 京东
                id = R.drawable.icon_jd;
                break;
            // Any enum value without its own case gets the generic p16_16 icon.
            default:
                id = R.drawable.p16_16;
                break;
        }

        return context.getDrawable(id);
    }

    public static Drawable getPlatformIcon(Context context, String platform) {
        int id;
        // The code is lowercased before matching, so an upper-case or mixed-case code selects the
        // same branch as its lower-case form. Several branches take both a short and a long
        // spelling. A null platform throws on toLowerCase before any case is tested.
        switch (platform.toLowerCase()) {
            case "sn":
            case "suning":
                id = R.drawable.icon_suning;
                break;
            case "vip":
                id = R.drawable.icon_vip;
                break;
            case "tb":
            case "taobao":
                // 淘宝
                id = R.drawable.icon_taobao;
                break;
            case "tmall":
                // 天猫
                id = R.drawable.icon_tmall;
                break;
            case "pdd":
            case "pinduoduo":
                // 拼多多
                id = R.drawable.icon_pdd;
                break;
            case "jd":
            case "jingdong":
                // 京东
                id = R.drawable.icon_jd;
                break;
            // Unrecognised codes get the same generic p16_16 icon as the enum overload, so the two
            // overloads agree on the fallback.
            default:
                id = R.drawable.p16_16;
                break;
        }

        return context.getDrawable(id);
    }
}
