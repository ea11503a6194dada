/*
 * Resolver whose default implementation returns null for any pair of strings.
 */
package io.obdavia;

public interface StringResolver2 {
    default String resolve(String str, String str2) { return null; }
}
