package app.data.model;

import java.io.Serializable;

/**
 * Serializable provider profile. The string fields start as empty strings and type starts at 1.
 * getName also turns a null name back into an empty string, while the other getters return
 * whatever was stored.
 */
public class Provider implements Serializable {

    private String name = "";
    private int id;
    private String logo = "";
    private int followers;
    private boolean verified;
    private String description = "";
    private String cover = "";
    private int type = 1;

    public String getCover() {
        return cover;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getDescription() {
        return description;
    }

    public int getFollowers() {
        return followers;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public boolean isVerified() {
        return verified;
    }
}
