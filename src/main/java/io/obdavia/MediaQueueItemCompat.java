/*
 * Casts an untyped argument to MediaSession.QueueItem and returns its description or queue ID. An
 * argument of any other type throws ClassCastException.
 */
package io.obdavia;

import android.media.session.MediaSession;

public class MediaQueueItemCompat {
    public static Object getQueueItemDescription(Object queueItem) {
        return ((MediaSession.QueueItem) queueItem).getDescription();
    }

    public static long getQueueItemId(Object queueItem) {
        return ((MediaSession.QueueItem) queueItem).getQueueId();
    }

}
