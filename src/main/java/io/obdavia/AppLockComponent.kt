package io.obdavia

import android.content.Context

/**
 * The lock settings' analytics user properties ("optimize_locking" and the like), set through
 * AnalyticsLogger.
 */
class AppLockComponent(context: Context) {
    private val analyticsLogger = AnalyticsLogger(context)

    fun setOption(name: String, value: String?) {
        analyticsLogger.setUserProperty(name, value)
    }

    /** The values of the "optimize_locking" property. */
    enum class Type(val valueRaw: String) {
        DEFAULT("default"),
        OTHER("other"),
    }
}
