/*
 * Relays each message received from the watch to WearMessageService: the payload bytes are decoded
 * as UTF-8 and passed as the "message" extra of a start intent.
 */
package io.obdavia.wear;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.nio.charset.Charset;

public class WearService extends WearableListenerService {
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        Intent intent = new Intent(this, WearMessageService.class);
        intent.putExtra("message", new String(messageEvent.getData(), Charset.forName("UTF-8")));
        this.startService(intent);
    }
}
