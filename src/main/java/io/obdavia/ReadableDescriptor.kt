/*
 * Declares a public interface that adds no members to YE1.
 */
package io.obdavia

public interface ReadableDescriptor : YE1
