// Stand-in (not served by any registry) for the JD Kepler SDK
// (com.kepler.jd.sdk.bean.KeplerAttachParameter): extra values sent along when a page is opened.
package com.kepler.jd.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class KeplerAttachParameter {

    private final Map<String, String> parameters = new HashMap<String, String>();

    public void putKeplerAttachParameter(String key, String value) {
        parameters.put(key, value);
    }

    @Override
    public String toString() {
        return parameters.toString();
    }
}
