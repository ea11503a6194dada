/*
 * Groups a session's repository, store, owner and dispatcher with annotation and coroutine-scope
 * roles.
 */
package io.obdavia

public interface SessionScope : AnnotationContext, CoroutineScopeOwner {

    public val repository: StringSource

    public val store: SessionStore

    public val owner: SessionOwner

    public val dispatcher: SessionDispatcher
}
