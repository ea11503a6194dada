package io.obdavia;

/**
 * Base of the typed answers to web API requests (see ApiResponseTransformer); operations receive
 * them through handleApiResponse.
 */
public abstract class ApiResponse4 {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
