/*
 * Comparable name/value pair of UTF-8 strings, made from plain strings through UserProperty.
 */
package io.obdavia;

public interface KeyValuePair extends Comparable<KeyValuePair> {
  Utf8String getName();

  Utf8String getValue();

  static KeyValuePair of(String name, String value) {
    return UserProperty.create(name, value);
   }
}
