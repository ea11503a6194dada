/*
 * Final class that declares no fields, constructors or methods.
 */
package io.obdavia;

public final class EmptyHolder10 {
}
