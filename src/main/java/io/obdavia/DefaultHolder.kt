/*
 * Declares DefaultHolder as a single object with no members.
 */
package io.obdavia

public object DefaultHolder
