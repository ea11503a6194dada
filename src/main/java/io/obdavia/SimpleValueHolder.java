package io.obdavia;

/**
 * The ValueHolder2 that ValueHolder2.of makes: it holds the value it was given and returns it.
 */
public final class SimpleValueHolder extends ValueHolder2 {
    private final Object value;

    public SimpleValueHolder(final Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
