/*
 * Interface joining CallableDescriptor and SessionScope without adding members.
 */
package io.obdavia

public interface MergedScope : CallableDescriptor, SessionScope
