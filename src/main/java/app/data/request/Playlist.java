/*
 * A named, serializable playlist that is itself a PlaylistItem and holds child items. The name
 * starts empty, and getItems creates and keeps an empty list when none is set.
 */
package app.data.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist extends PlaylistItem implements Serializable {

    private String name = "";

    private List<PlaylistItem> items;

    public void setName(String name) {
        this.name = name;
    }

    public List<PlaylistItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public String getName() {
        return name;
    }
}
