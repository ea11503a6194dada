/*
 * Empty public class with no fields or methods beyond those inherited from Object.
 */
package io.obdavia;

public class Placeholder
{
}
