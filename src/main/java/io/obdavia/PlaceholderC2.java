/*
 * Empty final class that declares no members beyond the implicit constructor.
 */
package io.obdavia;

public final class PlaceholderC2 {
}
