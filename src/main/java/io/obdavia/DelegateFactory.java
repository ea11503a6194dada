/*
 * Object factory whose create returns a fresh Delegate on every call.
 */
package io.obdavia;

public final class DelegateFactory implements ObjectFactory {
    @Override
    public final Object create() {
        return new Delegate();
    }
}
