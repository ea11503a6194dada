/*
 * Defines an exception type whose fixed message is sse_disconnected.
 */
package io.obdavia.core

class SSEDisonnectedEvent : Exception("sse_disconnected")
