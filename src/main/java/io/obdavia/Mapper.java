/*
 * Functional interface that produces a TypeMapping from a MappingContext.
 */
package io.obdavia;

public interface Mapper<T, Y> {
    TypeMapping<T, Y> apply(MappingContext context);
}
