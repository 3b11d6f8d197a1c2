// Stand-in (not served by any registry) for PictureSelector 2.x (com.luck.picture.lib): one picked
// picture, with the path of its cropped copy when cropping was asked for.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String cutPath;

    public LocalMedia(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    /** The cropped copy, or null when the picture was not cropped. */
    public String getCutPath() {
        return cutPath;
    }
}
