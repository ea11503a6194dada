/*
 * Declares an empty final class with no constants or other members.
 */
package io.obdavia;

public final class ConstantsHolder5 {}
