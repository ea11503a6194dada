/*
 * Defines an exception type whose fixed message is sse_connected.
 */
package io.obdavia.core

class SSEConnectedEvent : Exception("sse_connected")
