/*
 * Serializable channel record. Only id and name have setters, and toString prints only those two
 * fields.
 */
package app.data.model;

import java.io.Serializable;

public class Channel implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
