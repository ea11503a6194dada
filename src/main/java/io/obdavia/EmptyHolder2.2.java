/*
 * Final class with no members, offering nothing to call.
 */
package io.obdavia;

public final class EmptyHolder2 {
}
