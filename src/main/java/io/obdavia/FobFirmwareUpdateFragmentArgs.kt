/*
 * Navigation arguments that carry a single origin string, rebuilt from a Bundle with a default
 * used when the key is absent.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

data class FobFirmwareUpdateFragmentArgs(val origin:String = FobFirmwareUpdateFragmentArgs.originDefault):NavArgs
{

companion object
	{
 private const val originDefault = "io.obdavia.fob.firmware" +
                                   ".FobFirmwareUpdateCheckFragment" +
                                   "\$originDefault"

@JvmStatic
fun fromBundle(bundle:Bundle):FobFirmwareUpdateFragmentArgs
	{
	return(
	readFromBundle(bundle)
	      )
	}

// A missing origin key falls back to originDefault, but a key that is present with a null value
// throws IllegalArgumentException instead.
fun readFromBundle(bundle:Bundle):FobFirmwareUpdateFragmentArgs
{
// Sets the class loader before any read so the bundle can unparcel its values.
bundle.classLoader = FobFirmwareUpdateFragmentArgs::class.java.classLoader
val __origin:String
 __origin = if(bundle.containsKey("origin"))
            {
            bundle.getString("origin") ?:
            throw IllegalArgumentException("Argument " +
                                           "\"origin\" is marked as " +
                                           "non-null but was " +
                                           "passed a null value.")
            }
            else
            {
            originDefault
	    }
return(FobFirmwareUpdateFragmentArgs(__origin))
}
	}
}
