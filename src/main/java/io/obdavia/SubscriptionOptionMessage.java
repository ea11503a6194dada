/*
 * Carries one SubscriptionOptionData as an ApiResponse4; getOption returns the stored reference,
 * and toString embeds the option's own string form.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.SubscriptionOptionData;

public class SubscriptionOptionMessage extends ApiResponse4 {
    private final SubscriptionOptionData option;

    public SubscriptionOptionMessage(SubscriptionOptionData option2) {
        this.option = option2;
    }

    public SubscriptionOptionData getOption() {
        return this.option;
    }

    public String toString() {
        return getClass().getSimpleName() + "{option=" + this.option + "}";
    }
}
