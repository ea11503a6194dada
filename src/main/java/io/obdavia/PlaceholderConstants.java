/*
 * A final class that declares no fields, methods or constructors.
 */
package io.obdavia;

public final class PlaceholderConstants {
}
