package io.obdavia;

/**
 * Adds nothing beyond the base listener; all message handling is inherited.
 */
public class WearMessageListenerService extends WearListenerServiceBase {
    @Override
    public void onMessageReceived(final WearMessage messageEvent) {
        super.onMessageReceived(messageEvent);
    }
}
