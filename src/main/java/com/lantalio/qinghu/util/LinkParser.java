/*
 * Extracts item and seller ids from third-party product links using regular expressions grouped by
 * platform key. parseLink tries the patterns of every key against the link. It fills a LinkResult
 * with the matched text, the ids, the platform parsed from the key and a matched flag. When the
 * caller passes a platform name that is a known key, no matching is done and the result comes back
 * unmatched.
 */
package com.lantalio.qinghu.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dto.Platform;

/**
 * 解析第三方的宝贝链接类
 */
public class LinkParser {
    /**
     * Keys are platform names that are later passed to Platform.parse. Each key maps to one or
     * more patterns: a pattern with two groups captures the seller id and then the item id, and a
     * pattern with one group captures only the item id.
     */
    private static Map<String, Pattern[]> linkPatterns = new HashMap<>();

    static {
        // 拼多多
        linkPatterns.put("pdd", new Pattern[]{Pattern.compile("http[s]?://mobile[.]yangkeduo[.]com/goods\\d?.html.*goods_id=(\\d{10,16})")});

        // 唯品会
        linkPatterns.put("vip", new Pattern[]{Pattern.compile("http[s]?://m[.]vip[.]com/product-(\\d{8,12})-(\\d{18,22})[.]html")});

        // 苏宁
        linkPatterns.put("suning", new Pattern[]{Pattern.compile("http[s]?://m[.]suning[.]com/product/(\\d{8,12})/(\\d{18,22})[.]html"),
                Pattern.compile("https://pin[.]m[.]suning[.]com/pgs/product/(\\d{18,22})[.]html")});

    }

    /**
     * 解析第三方宝贝链接
     * @param link  链接
     * @param defaultTypeStr 所属平台, 为已知平台时不做解析
     * @return 解析结果
     */
    public static LinkResult parseLink(String link, String defaultTypeStr) {
        LinkResult result = new LinkResult();

        Pattern[] patterns = null;
        if (defaultTypeStr != null && linkPatterns.containsKey(defaultTypeStr.toLowerCase())) {
            patterns = linkPatterns.get(defaultTypeStr);
        } else {
            // HashMap iteration order is unspecified, so the keys are tried in no fixed order.
            Set<String> keys = linkPatterns.keySet();
            for (String key : keys) {
                patterns = linkPatterns.get(key);

                if (patterns != null) {

                    for (Pattern pattern : patterns) {
                        Matcher matcher = pattern.matcher(link);
                        // find matches anywhere in the text, so a link inside a longer shared
                        // message still matches, and group 0 holds just the link itself.
                        if (matcher.find()) {
                            String itemId, sellerId = null;
                            String link0;

                            // Example: for an m.vip.com/product-12345678-…html link, group 1 is
                            // the 8-digit seller id and group 2 is the 18-to-22-digit item id; the
                            // pin.m.suning.com pattern has one group, so sellerId stays null.
                            if (matcher.groupCount() >= 2) {
                                itemId = matcher.group(2);
                                sellerId = matcher.group(1);
                                link0 = matcher.group(0);

                                result.itemId = itemId;
                                result.link = link0;
                                result.sellerId = sellerId;

                            } else {
                                itemId = matcher.group(1);
                                link0 = matcher.group(0);

                                result.itemId = itemId;
                                result.link = link0;
                            }

                            result.type = Platform.parse(key);
                            result.matched = true;

                            break;
                        }
                    }
                }
            }
        }
        return result;
    }


    public static class LinkResult {
        @Nullable
        private String link;

        @NonNull
        private Platform type;

        @Nullable
        private String textInfo;

        /**
         *  宝贝链接里面的 宝贝id
         */
        @Nullable
        private String itemId;

        /**
         *  宝贝链接里面的 商家id
         */
        @Nullable
        private String sellerId;

        /**
         * Set only when a pattern matched; until then type, itemId and link are also left unset.
         */
        private boolean matched;

        @Nullable
        public String getItemId() {
            return itemId;
        }

        @Nullable
        public String getSellerId() {
            return sellerId;
        }

        /**
         * 获取商铺类型
         */
        @NonNull
        public Platform getType() {
            return type;
        }

        public boolean isMatched() {
            return matched;
        }

        @Override
        public String toString() {
            return "LinkResult{" +
                    "link='" + link + '\'' +
                    ", type=" + type +
                    ", textInfo='" + textInfo + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", sellerId='" + sellerId + '\'' +
                    '}';
        }
    }
}
