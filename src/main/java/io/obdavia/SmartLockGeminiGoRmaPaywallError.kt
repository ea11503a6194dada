/*
 * Carries what an error screen shows, an icon and three texts, and builds an Intent from a
 * Context.
 */
package io.obdavia

import android.content.Context
import android.content.Intent

data class SmartLockGeminiGoRmaPaywallError(
    val topIcon: FlowComponent, val title: TextResource, val subTitle: TextResource,
    val buttonText: TextResource,
    val intent: (Context) -> Intent
) : ErrorState()
