/*
 * Enumerates four callable categories: function, property, getter, setter.
 */
package io.obdavia;

public enum CallableKind {
    FUNCTION,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER;
}
