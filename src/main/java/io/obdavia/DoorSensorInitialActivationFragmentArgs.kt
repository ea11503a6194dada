/*
 * Holds the nukiId and origin arguments for a navigation destination and rebuilds them from an
 * Android Bundle. fromBundle requires the "nuki_id" key and throws when it is missing, but falls
 * back to Origin.OTHER when "origin" is absent. The resulting object compares, hashes and prints
 * by both fields.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle
import android.os.Parcelable
import io.obdavia.doorsensor.ManageDoorSensorActivity
import java.io.Serializable

class DoorSensorInitialActivationFragmentArgs(
    val nukiId: Int,
    val origin: ManageDoorSensorActivity.Origin
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoorSensorInitialActivationFragmentArgs) return false
        if (nukiId != other.nukiId) return false
        if (origin != other.origin) return false
        return true
    }

    /**
     * Computes 31 * nukiId + origin.hashCode(), so nukiId 2 with an origin hashing to 5 gives 67,
     * and args that are equal under equals hash alike.
     */
    override fun hashCode(): Int {
        var result = nukiId
        result = 31 * result + origin.hashCode()
        return result
    }

    override fun toString(): String {
        return "DoorSensorInitialActivationFragmentArgs(nukiId=$nukiId, origin=$origin)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DoorSensorInitialActivationFragmentArgs {
            // Sets the class loader before any read, so the bundle can resolve the Origin class
            // when it unparcels the value.
            bundle.classLoader = DoorSensorInitialActivationFragmentArgs::class.java.classLoader
            val __nukiId: Int
            if (bundle.containsKey("nuki_id")) {
                __nukiId = bundle.getInt("nuki_id")
            } else {
                throw IllegalArgumentException("Required argument \"nuki_id\" is missing and does not have an android:defaultValue")
            }
            val __origin: ManageDoorSensorActivity.Origin
            if (bundle.containsKey("origin")) {
                // A bundle can carry Origin only as Parcelable or Serializable, so any other type
                // is refused with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ManageDoorSensorActivity.Origin::class.java) ||
                    Serializable::class.java.isAssignableFrom(ManageDoorSensorActivity.Origin::class.java)
                ) {
                    // A present key that holds null is rejected, because origin is non-null.
                    __origin = bundle.get("origin") as ManageDoorSensorActivity.Origin?
                        ?: throw IllegalArgumentException("Argument \"origin\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        ManageDoorSensorActivity.Origin::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // Unlike nuki_id, origin is optional and takes OTHER when its key is absent.
                __origin = ManageDoorSensorActivity.Origin.OTHER
            }
            return DoorSensorInitialActivationFragmentArgs(__nukiId, __origin)
        }
    }
}
