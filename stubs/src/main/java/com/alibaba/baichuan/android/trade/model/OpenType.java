// Stand-in (not served by any registry) for the Alibaba Baichuan trade SDK
// (com.alibaba.baichuan.android.trade.model.OpenType): open a page in the shop's app or as a page.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
