/*
 * Declares a factory that produces a Schema typed to the given message class.
 */
package io.obdavia;

public interface SchemaFactory {

  <T> Schema<T> createSchema(Class<T> messageType);
}
