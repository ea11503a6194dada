/*
 * Final class with an empty body: no fields, methods or constructors.
 */
package io.obdavia;

public final class LegacyPlaceholder {
}
