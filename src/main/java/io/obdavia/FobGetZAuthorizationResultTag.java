/*
 * Declares a final class that has no members at all.
 */
package io.obdavia;

public final class FobGetZAuthorizationResultTag {

}
