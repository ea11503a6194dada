/*
 * Final class with no members; it declares no constants or behavior.
 */
package io.obdavia;

public final class Constants4 {
}
