// Stand-in for the Baidu Mob ad SDK (not served by any registry): native ad error codes (the stand-in
// fills every request, so it reports none).
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
}
