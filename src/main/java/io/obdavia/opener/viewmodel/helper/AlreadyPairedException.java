/*
 * Unchecked exception type that carries no message, cause or fields of its own.
 */
package io.obdavia.opener.viewmodel.helper;

public class AlreadyPairedException extends RuntimeException {
}
