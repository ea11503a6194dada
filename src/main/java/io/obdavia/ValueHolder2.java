/*
 * Abstract value holder; of wraps any object in a SimpleValueHolder.
 */
package io.obdavia;

public abstract class ValueHolder2 {
    public static ValueHolder2 of(final Object value) {
        return new SimpleValueHolder(value);
    }

    public abstract Object getValue();
}
