package io.obdavia

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** This context's resources in the given locale (e.g. a support ticket's language), whatever the device's locale. */
fun Context.localizedResources(locale: Locale): Resources {
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration).resources
}
