/*
 * Holds only an empty final class declaration, without any members.
 */
package io.obdavia;

public final class PlaceholderStub2 {

}
