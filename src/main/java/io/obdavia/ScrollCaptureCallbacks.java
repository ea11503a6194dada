/*
 * Unchecked cast to ScrollCaptureCallback; null passes through, other types throw
 * ClassCastException.
 */
package io.obdavia;

import android.view.ScrollCaptureCallback;

public final class ScrollCaptureCallbacks {
    public static ScrollCaptureCallback toScrollCaptureCallback(Object callback) {
        return (ScrollCaptureCallback)callback;
    }
}
