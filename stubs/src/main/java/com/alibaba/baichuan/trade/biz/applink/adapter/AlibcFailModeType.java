// Stand-in (not served by any registry) for the Alibaba Baichuan trade SDK
// (com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType): what to do when the shop's
// app cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE, AlibcNativeFailModeJumpH5, AlibcNativeFailModeJumpDOWNLOAD
}
