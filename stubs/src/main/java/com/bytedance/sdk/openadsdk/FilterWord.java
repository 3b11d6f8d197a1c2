// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a dislike reason (the stand-in ads
// offer none).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
}
