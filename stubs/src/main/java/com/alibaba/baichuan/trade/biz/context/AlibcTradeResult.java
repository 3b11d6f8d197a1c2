// Stand-in (not served by any registry) for the Alibaba Baichuan trade SDK
// (com.alibaba.baichuan.trade.biz.context.AlibcTradeResult): what came of opening a goods page.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    /** "open": the page was handed to the system (the stand-in adds to no cart and takes no payment). */
    public String resultType;
    /** Payment outcome; null, as nothing is paid here. */
    public String payResult;

    public AlibcTradeResult(String resultType) {
        this.resultType = resultType;
    }
}
