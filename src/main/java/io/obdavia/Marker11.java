/*
 * Declares an empty interface with no methods.
 */
package io.obdavia;

public interface Marker11
{

}
