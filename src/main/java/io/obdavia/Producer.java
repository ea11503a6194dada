package io.obdavia;

/**
 * Source of an Observable of T, obtained by calling produce.
 */
public interface Producer<T> {
    Observable<T> produce();
}
