/*
 * Declares an empty abstract type with no members, so it serves only as a common supertype.
 */
package io.obdavia

public abstract class CommandBase
