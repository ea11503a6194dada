package io.obdavia;

/**
 * Supplies the instance of one binding of the component.
 */
public interface InstanceProvider<T> extends javax.inject.Provider<T> {
    @Override
    T get();
}
