package io.obdavia;

import retrofit2.Call;

/**
 * A request to the web API: it builds its call on the Retrofit interface, and the answer T is
 * turned into an ApiResponse4 by ApiResponseTransformer.
 */
public abstract class ApiRequest<T> {

    public abstract Call<T> createCall(NukiApi api);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
