/*
 * Base task bound to an owning AbstractCallbackHandler that is fixed at construction; retryCount
 * starts at zero and nothing here changes it.
 */
package io.obdavia;

public abstract class ScopedRequest extends TaskHolder.Base<ScopedRequest> {
    public final AbstractCallbackHandler owner;
    public int retryCount = 0;

    public ScopedRequest(AbstractCallbackHandler abstractCallbackHandler) {
        this.owner = abstractCallbackHandler;
    }

    public AbstractCallbackHandler getOwner() {
        return this.owner;
    }
}
