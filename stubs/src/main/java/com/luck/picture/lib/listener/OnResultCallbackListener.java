// Stand-in (not served by any registry) for PictureSelector 2.x (com.luck.picture.lib): receives
// the pictures picked in the gallery, or hears that it was closed.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
