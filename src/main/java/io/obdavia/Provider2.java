package io.obdavia;

/**
 * Supplies the view model of one binding of the singleton view-model component.
 */
public interface Provider2<T> extends javax.inject.Provider<T> {
    @Override
    T get();
}
