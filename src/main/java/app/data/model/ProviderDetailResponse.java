/*
 * Response wrapping one Provider, which may be null.
 */
package app.data.model;

import app.dto.BaseResponse;

public class ProviderDetailResponse extends BaseResponse {

    private Provider provider;

    public Provider getProvider() {
        return provider;
    }
}
