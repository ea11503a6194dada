/*
 * Holds a prefixed log tag and database side-file suffixes.
 */
package io.obdavia

import androidx.work.Logger.tagWithPrefix

private val TAG = tagWithPrefix("WrkDbPathHelper")

internal val SUFFIXES: Array<String> = arrayOf("-journal", "-shm", "-wal")
