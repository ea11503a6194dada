/*
 * Functional interface that takes two values of independent types and returns nothing.
 */
package io.obdavia;

@FunctionalInterface
public interface PairHandler<T1, T2> {
    void process(T1 t1, T2 t2);
}
