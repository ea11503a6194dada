/*
 * Declares an empty abstract class with no members to implement.
 */
package io.obdavia

abstract class AbstractDefaults
