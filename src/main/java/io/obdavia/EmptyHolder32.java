/*
 * Final, memberless class that defines only a type and nothing else.
 */
package io.obdavia;

public final class EmptyHolder32 {
}
