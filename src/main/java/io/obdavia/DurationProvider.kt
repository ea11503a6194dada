/*
 * Contract for computing a Long duration from an Android Context.
 */
package io.obdavia

import android.content.Context

interface DurationProvider {

    fun durationFor(context: Context): Long
}
