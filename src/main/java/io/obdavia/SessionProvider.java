/*
 * Supplies a Session through its single get method.
 */
package io.obdavia;

public interface SessionProvider {
    Session get();
}
