/*
 * Declares NoOpSettings as an ApiResponse4 subclass with no added members.
 */
package io.obdavia

class NoOpSettings : ApiResponse4()
