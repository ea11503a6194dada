/*
 * Final class with no members; it declares no fields or methods.
 */
package io.obdavia;

public final class EmptyMarkerB5 {

}
