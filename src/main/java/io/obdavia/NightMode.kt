/*
 * Reports whether the context's current configuration is in night mode.
 */
package io.obdavia

import android.content.Context
import android.content.res.Configuration

val Context.isNightMode: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
