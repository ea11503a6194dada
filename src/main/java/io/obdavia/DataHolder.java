/*
 * Generic class with a type parameter D that declares no members.
 */
package io.obdavia;

public class DataHolder<D> {
}
