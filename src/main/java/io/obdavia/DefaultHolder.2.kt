/*
 * Holds one shared DefaultHolder, created eagerly in the companion.
 */
package io.obdavia

class DefaultHolder
{
 companion object
	{
		val instance = DefaultHolder()
	}
}
