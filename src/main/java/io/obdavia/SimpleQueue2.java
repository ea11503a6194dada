/*
 * Generic queue contract of four methods: offer, poll (which may throw a checked Exception),
 * isEmpty and clear.
 */
package io.obdavia;

public interface SimpleQueue2<T> {
    boolean offer(T t);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
