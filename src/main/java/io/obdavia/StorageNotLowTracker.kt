/*
 * Defines a file-private logging tag, built with WorkManager's Logger.tagWithPrefix.
 */
package io.obdavia

import androidx.work.Logger

private val TAG = Logger.tagWithPrefix("StorageNotLowTracker")
