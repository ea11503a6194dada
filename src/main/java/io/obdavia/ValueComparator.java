package io.obdavia;

/**
 * @param <T> The type of the values being compared.
 */
public interface ValueComparator<T> {
    /**
     * What a true result means is left to each implementation.
     */
    boolean compare(T first, T second);
}
