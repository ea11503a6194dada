/*
 * Wraps one action byte as an API request: its call sends ActionRequestData built from the action
 * and a fixed second argument of zero.
 */
package io.obdavia;

import retrofit2.Call;

import io.obdavia.core.communication.api.request.data.ActionRequestData;

public class ActionRequestCommand extends ApiRequest {
    private final byte action;

    public ActionRequestCommand(byte action) {
        this.action = action;
    }

    @Override
    public Call<Object> createCall(NukiApi api) {
        return api.sendAction(new ActionRequestData(action, 0));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + '}';
    }
}
