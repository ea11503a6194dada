/*
 * Creates an object from a given view model argument and returns it as Object.
 */
package io.obdavia;

public interface Factory2 {
    Object newInstance(Object viewModel);
}
