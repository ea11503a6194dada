/*
 * Final class that declares no fields or methods.
 */
package io.obdavia;

public final class ReservedConstants2
{
}
