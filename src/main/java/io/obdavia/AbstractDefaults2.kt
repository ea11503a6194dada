/*
 * Declares an empty abstract base class with no members of its own.
 */
package io.obdavia

abstract class AbstractDefaults2
