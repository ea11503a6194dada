/*
 * Wraps a reflective Field, rejecting null at construction, and forwards the field's type and
 * string form.
 */
package io.obdavia;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldWrapper {

    public final Field field;

    public FieldWrapper(Field field) {
        this.field = Objects.requireNonNull(field);
    }

    public Class<?> getType() {
        return field.getType();
    }


    @Override
    public String toString() {
        return field.toString();
    }
}
