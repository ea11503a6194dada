/*
 * Wraps a FlowSpec in a ChannelFlowBuilder and passes the flags through. An optional context
 * element becomes a one-element set, or null when absent.
 */
package io.obdavia

fun FlowSpec.buildChannelFlow(
    onBufferOverflow: Boolean = false,
    bufferSize: Boolean = false,
    context: ContextElement? = null
): ChannelFlowBuilder =
    ChannelFlowBuilder(
        flow = this,
        onBufferOverflow = onBufferOverflow,
        bufferSize = bufferSize,
        contextSet = context?.let(::setOf)
    )
