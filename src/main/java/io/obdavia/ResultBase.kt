/*
 * Declares an empty abstract base class that has no members of its own.
 */
package io.obdavia

public abstract class ResultBase
