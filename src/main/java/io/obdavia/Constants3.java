/*
 * Final class declared with no fields, constructors or methods.
 */
package io.obdavia;

public final class Constants3 {
}
