/*
 * Sends each log message to Android's debug log level, using the caller's tag.
 */
package io.obdavia

import android.util.Log

object AndroidLogger : LogWriter() {
    override fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
