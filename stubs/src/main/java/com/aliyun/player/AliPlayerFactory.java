// Stand-in (not served by any registry) for the Aliyun player (com.aliyun.player.AliPlayerFactory).
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
