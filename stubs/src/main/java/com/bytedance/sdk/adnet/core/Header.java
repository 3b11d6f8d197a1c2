// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): one adnet response header.
package com.bytedance.sdk.adnet.core;

public final class Header {
    final String name;
    final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
