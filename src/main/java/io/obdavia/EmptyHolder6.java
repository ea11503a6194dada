/*
 * Non-final class with no members, so it only supplies a subclassable type.
 */
package io.obdavia;

public class EmptyHolder6 {}
