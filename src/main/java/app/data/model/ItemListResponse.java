/*
 * Response holding a list of items, each with a status and a count. getData creates an empty
 * ItemData on first access, so it never returns null.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.util.ArrayList;

public class ItemListResponse extends BaseResponse {

    private ItemData data;

    public class ItemData {

        public ArrayList<Item> items = new ArrayList<>();
    }

    public class Item {
        /** 1 when the user follows the provider. */
        public int status;
        public int count;
    }

    public ItemData getData() {
        if (data == null) {
            data = new ItemData();
        }
        return data;
    }

}
