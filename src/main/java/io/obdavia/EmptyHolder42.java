/*
 * Empty final class: no fields, constructors beyond the default, or methods.
 */
package io.obdavia;

public final class EmptyHolder42 {
}
