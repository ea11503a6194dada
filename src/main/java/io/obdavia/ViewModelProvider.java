/*
 * Generic supplier interface with a single no-argument get that returns T.
 */
package io.obdavia;

public interface ViewModelProvider<T> {
    T get();
}
