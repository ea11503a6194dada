/*
 * Links a clickable text span to an accessibility action: onClick puts spanId into a Bundle and
 * has clickHandler perform clickActionId with those arguments.
 */
package io.obdavia;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickSpan extends ClickableSpan {
    public final int clickActionId;
    public final int spanId;
    public final AccessibilityNodeInfoCompat clickHandler;

    public AccessibleClickSpan(int spanId, AccessibilityNodeInfoCompat clickHandler, int clickActionId) {
        this.spanId = spanId;
        this.clickHandler = clickHandler;
        this.clickActionId = clickActionId;
    }

    @Override
    public void onClick(View widget) {
        // A new Bundle is made on every click, so arguments never carry over from an earlier
        // click.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        clickHandler.performAction(clickActionId, arguments);
    }
}
