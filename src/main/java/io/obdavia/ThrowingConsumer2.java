/*
 * A single-argument consumer whose accept may throw any Throwable, checked or not.
 */
package io.obdavia;

@FunctionalInterface
public interface ThrowingConsumer2<T> {
    void accept(T t) throws Throwable;
}
