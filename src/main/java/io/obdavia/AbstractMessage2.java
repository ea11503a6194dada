/*
 * Declares an empty abstract base class with no fields or methods.
 */
package io.obdavia;

public abstract class AbstractMessage2
{
}
