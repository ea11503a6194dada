/*
 * Contract for turning any object into a SerializedValue.
 */
package io.obdavia;

public interface Serializer {

  SerializedValue serialize(final Object src);
}
