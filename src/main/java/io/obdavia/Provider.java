package io.obdavia;

/**
 * A binding's provider. The generated factories of this code base keep only their static
 * provide/create methods, through which the component builds the binding; such a factory has no
 * instance state to answer get() from, so only the providers that hold their dependencies
 * implement it.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
    @Override
    default T get() {
        throw new UnsupportedOperationException(getClass().getName() + " builds its binding through its static methods only");
    }
}
