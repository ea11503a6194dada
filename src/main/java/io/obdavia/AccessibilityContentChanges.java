/*
 * Static helpers that read and write the content-change-type bit mask of an AccessibilityEvent,
 * passing the int through unchanged in both directions.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityContentChanges {
    @SuppressLint("WrongConstant")
    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    public static void setContentChangeTypes(AccessibilityEvent event, int changeTypes) {
        event.setContentChangeTypes(changeTypes);
    }
}
