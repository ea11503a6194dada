/*
 * Single-method callback that receives a FailureInfo result and can be written as a lambda.
 */
package io.obdavia;

@FunctionalInterface public interface PackageCallback { void onResult(FailureInfo result); }
