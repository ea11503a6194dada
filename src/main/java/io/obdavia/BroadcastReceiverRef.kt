/*
 * A marker event that holds an optional BroadcastReceiver class, null until set.
 */
package io.obdavia

import android.content.BroadcastReceiver

internal class BroadcastReceiverRef : SmartLockEventMarker {
    var receiverClass: Class<out BroadcastReceiver>? = null
}
