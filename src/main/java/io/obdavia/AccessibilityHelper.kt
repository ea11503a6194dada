/*
 * Fetches the system AccessibilityManager from the given Context when constructed and keeps it
 * privately.
 */
package io.obdavia

import android.content.Context
import android.view.accessibility.AccessibilityManager

internal class AccessibilityHelper(context: Context) : AccessibilityProvider {
    companion object

    private val accessibilityManager = context
        .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
}
