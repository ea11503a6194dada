/*
 * An empty final class with no fields, methods or constructor.
 */
package io.obdavia;

public final class VerifySecurityPinTag {
}
