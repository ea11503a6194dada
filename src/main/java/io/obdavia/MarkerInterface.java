/*
 * Interface with no methods, usable only as a type tag.
 */
package io.obdavia;

public interface MarkerInterface {
}
