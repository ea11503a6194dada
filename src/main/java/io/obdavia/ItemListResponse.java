/*
 * Holds the web API's list of a device's authorizations as an ApiResponse4, keeping the list
 * reference exactly as the constructor received it.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AuthorizationResponseData;

import java.util.List;

/**
 * The device's authorizations as the web API lists them.
 */
public class ItemListResponse extends ApiResponse4 {
    private final List<AuthorizationResponseData> authorizations;

    public ItemListResponse(List<AuthorizationResponseData> authorizations) {
        this.authorizations = authorizations;
    }

    public List<AuthorizationResponseData> getAuthorizations() {
        return authorizations;
    }

    @Override
    public String toString() {
        // Only the entry count is logged, and a null list shows as 0, the same as an empty one.
        return getClass().getSimpleName() + "{authorizations=" + (authorizations == null ? 0 : authorizations.size()) + '}';
    }
}
