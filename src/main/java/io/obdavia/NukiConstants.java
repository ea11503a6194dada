/*
 * Declares an empty final class; nothing is defined in it.
 */
package io.obdavia;

public final class NukiConstants {
}
