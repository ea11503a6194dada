package io.obdavia

/**
 * A message the device actions sheet shows about a device (ErrorMessageItem is the error kind).
 */
abstract class MessageItem
