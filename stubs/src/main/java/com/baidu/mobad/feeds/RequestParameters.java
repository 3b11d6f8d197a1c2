// Stand-in for the Baidu Mob ad SDK (not served by any registry): native request options, recorded as
// given.
package com.baidu.mobad.feeds;

public class RequestParameters {
    int downloadAppConfirmPolicy;

    public static class Builder {
        private final RequestParameters p = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) {
            p.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return p;
        }
    }
}
