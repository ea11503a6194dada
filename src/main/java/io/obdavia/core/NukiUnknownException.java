/*
 * Checked exception type that adds no fields, constructors or message of its own.
 */
package io.obdavia.core;

public class NukiUnknownException extends Exception {
}
