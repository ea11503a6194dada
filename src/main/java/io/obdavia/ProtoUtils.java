/*
 * Final class with no fields or methods, so it has no behavior.
 */
package io.obdavia;

public final class ProtoUtils {
}
