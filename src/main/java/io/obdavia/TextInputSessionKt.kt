/*
 * Starts a text input session for an attached modifier node. It routes the session through an
 * interceptor read from the layout node's composition locals when one is provided, and otherwise
 * straight to the session owner.
 */
package io.obdavia

/**
 * The default is null, so without a provider the session goes directly to the owner.
 */
private val chainedInterceptorKey = LazyKt2.staticLocalOf<TextInputInterceptor?> { null }

suspend fun TextInputModifierNode.establishTextInputSession(block: suspend TextInputSessionScope.() -> Nothing): Nothing {
    if (!node.a2()) {
        throw IllegalArgumentException("establishTextInputSession called from an unattached node")
    }
    return NodeLookup.requireSessionOwner(this).interceptedTextInputSession(
        NodeLookup.requireLayoutNode(this).getCompositionLocals().get(chainedInterceptorKey),
        block
    )
}

private suspend fun TextInputSessionOwner.interceptedTextInputSession(
    chainedInterceptor: TextInputInterceptor?,
    session: suspend TextInputSessionScope.() -> Nothing
): Nothing {
    return if (chainedInterceptor != null) {
        chainedInterceptor.interceptSession(this, session)
    } else {
        this.startSession(session)
    }
}
