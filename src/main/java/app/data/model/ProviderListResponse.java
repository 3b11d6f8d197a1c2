/*
 * Response holding a list of providers. getData creates an empty ProviderData when none is
 * present, so it never returns null.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.util.ArrayList;

public class ProviderListResponse extends BaseResponse {

    private ProviderData data;

    public class ProviderData {
        public ArrayList<Provider> providers = new ArrayList<>();
    }

    public ProviderData getData() {
        if (data == null) {
            data = new ProviderData();
        }
        return data;
    }
}
