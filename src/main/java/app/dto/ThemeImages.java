/*
 * Bundles three ImageAsset values read from JSON keys ds, dm and sa. Gson builds each nested
 * ImageAsset from its own object, and because ImageAsset is Serializable too, the whole tree can
 * be Java-serialized.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeImages implements Serializable {
    /**
     * A key absent from the JSON leaves its field null, so callers must check each asset before
     * reading its c, d or v.
     */
    @SerializedName(value = "ds")
    @Expose
    private ImageAsset ds;
    @SerializedName(value = "dm")
    @Expose
    private ImageAsset dm;
    @SerializedName(value = "sa")
    @Expose
    private ImageAsset sa;

    public void setDm(ImageAsset dm) {
        this.dm = dm;
    }

    public void setDs(ImageAsset ds) {
        this.ds = ds;
    }

    public void setSa(ImageAsset sa) {
        this.sa = sa;
    }

    public ImageAsset getDm() {
        return dm;
    }

    public ImageAsset getDs() {
        return ds;
    }

    public ImageAsset getSa() {
        return sa;
    }
}
