/*
 * Keeps one Provider, set through setOpener and read within the package.
 */
package ui.opener;

import app.data.model.Provider;

public class OpenerHolder {
    Provider opener;

    public void setOpener(Provider opener) {
        this.opener = opener;
    }
}
