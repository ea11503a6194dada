/*
 * Empty final class; it declares no fields or methods of its own.
 */
package io.obdavia;

public final class FencingConstants {
}
