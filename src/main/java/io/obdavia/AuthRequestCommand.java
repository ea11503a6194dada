/*
 * Wraps an authorization id and admin PIN into a Retrofit call that asks the API to delete that
 * authorization; toString shows only the id, never the PIN.
 */
package io.obdavia;

import retrofit2.Call;

public class AuthRequestCommand extends ApiRequest {

    private final int adminPin;
    private final String authId;

    public AuthRequestCommand(int pin, String id) {
        this.adminPin = pin;
        this.authId = id;
    }

    @Override
    public Call<Object> createCall(NukiApi api) {
        return api.deleteAuthorization(this.authId, this.adminPin);
    }

    public String toString() {
        return getClass().getSimpleName() + "{authId='" + this.authId + "'}";
    }
}
