package io.obdavia

/**
 * The log tag is built once for this file through the shared prefix helper.
 */
private val TAG = LogFacade.tagWithPrefix("StorageNotLowTracker")
