/*
 * Value subscriber that can also test whether a given item matches.
 */
package io.obdavia;

public interface ItemFilter<T> extends ValueSubscriber<T> {
    boolean matches(T item);
}
