/*
 * Built through ResultException's no-argument constructor, so its getResult returns null.
 */
package io.obdavia.handler.exceptions;

public class CanceledResultException extends ResultException {
}
