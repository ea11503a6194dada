/*
 * Receives Wear messages and hands each one to the base listener service without any handling of
 * its own.
 */
package io.obdavia;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearMessageListenerService extends WearableListenerService {
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
    }
}
