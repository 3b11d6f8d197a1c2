package com.lantalio.qinghu.util;

import app.dto.CouponItem;
import app.dto.Platform;

/**
 * Rebates shown on goods: the item's commission (price after coupon times commission rate, in
 * percent) times the user's share. Index 0 is the rebate at the current level, index 1 the rebate
 * after an upgrade.
 */
public final class PriceCalculator {
    /** User share of the commission, now and after an upgrade; set by init(). */
    private static double shareRate;
    private static double upgradeRate;

    private PriceCalculator() {
    }

    /** Sets the share rates; call before any list or detail screen is shown. */
    public static void init() {
        shareRate = 0.5;
        upgradeRate = 0.8;
    }

    public static double[] calculateRebate(CouponItem item) {
        // The base price depends on the platform: Suning uses the list price, Pinduoduo the group
        // price, the rest the final discounted price. Null fields count as 0.
        Double base = item.getType() == Platform.SUNING ? item.getPrice()
                : item.getType() == Platform.PDD ? item.getPintuanPrice() : item.getZkFinalPrice();
        double price = (base == null ? 0 : base) - (item.getCouponAmount() == null ? 0 : item.getCouponAmount());
        // Example: price 100, coupon 20, rate 10 gives a commission of 8, and rebates of 4 and 6.4
        // after init().
        double commission = price * (item.getCommissionRate() == null ? 0 : item.getCommissionRate()) / 100;
        // Before init() both rates are 0.0, so both rebates are 0.
        return new double[]{commission * shareRate, commission * upgradeRate};
    }

    /** Same as {@link #calculateRebate(CouponItem)}. */
    public static double[] calculate(CouponItem item) {
        return calculateRebate(item);
    }
}
