package io.obdavia;

/**
 * Interface for objects that report a size.
 */
public interface Sizable {
    /**
     * Returns the number of items.
     */
    int size();
}
