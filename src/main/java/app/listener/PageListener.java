/*
 * Callback pair telling a listener which View a page stop or a page selection concerns.
 */
package app.listener;

import android.view.View;

public interface PageListener {
    public void onStopPage(View view);

    public void onSelectPage(View view);

}
