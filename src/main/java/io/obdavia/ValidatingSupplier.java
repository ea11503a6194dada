/*
 * Wraps a ValueSupplier, casts its result to ResultHolder and runs ProvidesNullCheck.checkNotNull
 * on it before returning it.
 */
package io.obdavia;

public final class ValidatingSupplier implements ValueSupplier {

    public final ValueSupplier delegate;

    public ValidatingSupplier(ValueSupplier provider) {
        this.delegate = provider;
    }

    @Override
    public final Object getResult() {
        // The cast throws ClassCastException if the delegate returns any other type.
        ResultHolder provider = (ResultHolder) this.delegate.getResult();
        ProvidesNullCheck.checkNotNull(provider);
        return provider;
    }
}
