package com.lantalio.qinghu.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dto.Platform;

/**
 * Recognises a pasted single-goods link (Taobao, Tmall, JD, Pinduoduo) and takes the item id
 * from it, e.g. "https://item.jd.com/100012.html" gives JD and "100012".
 */
public final class GoodsLinkParser {
    /**
     * The id may sit anywhere in the query: "(?:.*&)?" lets other parameters come first. Because
     * find() is used, text before or after the link is allowed too.
     */
    private static final Pattern TB = Pattern.compile("item\\.taobao\\.com/item\\.htm\\?(?:.*&)?id=(\\d+)");
    private static final Pattern TMALL = Pattern.compile("detail\\.tmall\\.com/item\\.htm\\?(?:.*&)?id=(\\d+)");
    /**
     * Also matches the mobile host and the "/product/" path, e.g.
     * "item.m.jd.com/product/100012.html" gives "100012".
     */
    private static final Pattern JD = Pattern.compile("item\\.(?:m\\.)?jd\\.com/(?:product/)?(\\d+)\\.html");
    private static final Pattern PDD = Pattern.compile("yangkeduo\\.com/goods\\d?\\.html\\?(?:.*&)?goods_id=(\\d+)");

    private GoodsLinkParser() {
    }

    /**
     * defaultPlatform is the platform given to a bare numeric id; with null a bare id is not a
     * goods link.
     */
    public static Result parse(String text, Platform defaultPlatform) {
        Result result = new Result();
        // Parallel arrays: pattern i belongs to platform i, and the first match wins. Keep both in
        // the same order and length.
        Pattern[] patterns = {TB, TMALL, JD, PDD};
        Platform[] platforms = {Platform.TB, Platform.TMALL, Platform.JD, Platform.PDD};
        for (int i = 0; i < patterns.length; i++) {
            Matcher m = patterns[i].matcher(text);
            if (m.find()) {
                result.itemId = m.group(1);
                result.platform = platforms[i];
                return result;
            }
        }
        // Reached only when no link matched. The text is trimmed, so " 12345 " counts and "12345"
        // is stored. text must not be null.
        if (defaultPlatform != null && text.trim().matches("\\d+")) {
            result.itemId = text.trim();
            result.platform = defaultPlatform;
        }
        return result;
    }

    /** The item found; not valid when the text is no goods link. */
    public static class Result {
        private String itemId;
        /**
         * Nothing here sets sellerId, so it stays "".
         */
        private String sellerId = "";
        private Platform platform;

        public boolean isValid() {
            return itemId != null;
        }

        public String getItemId() {
            return itemId;
        }

        /** Links carry no seller, so this is "". */
        public String getSellerId() {
            return sellerId;
        }

        public Platform getPlatform() {
            return platform;
        }
    }
}
