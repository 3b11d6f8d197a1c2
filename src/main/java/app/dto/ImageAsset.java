/*
 * Maps a JSON object with keys c, d and v onto one int and two strings through Gson annotations,
 * and implements Serializable.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageAsset implements Serializable {
    @SerializedName(value = "c")
    @Expose
    private int c;
    @SerializedName(value = "d")
    @Expose
    private String d;
    @SerializedName(value = "v")
    @Expose
    private String v;

    public int getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getV() {
        return v;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setV(String v) {
        this.v = v;
    }
}
