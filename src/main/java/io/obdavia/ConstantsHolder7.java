/*
 * Empty final class that declares no fields or methods; only its implicit public constructor
 * exists.
 */
package io.obdavia;

public final class ConstantsHolder7 {}
