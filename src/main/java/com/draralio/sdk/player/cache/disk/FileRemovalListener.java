/*
 * Declares a callback that receives a removed File.
 */
package com.draralio.sdk.player.cache.disk;

import java.io.File;

public interface FileRemovalListener {

    void onRemoved(File file);

}
