/*
 * Holds the navigation arguments for a screen and rebuilds them from a Bundle. fromBundle
 * delegates to createFromBundle, which requires the "authEntry" and "nukiId" keys and fills the
 * three flags from optional keys, each defaulting to false. equals and hashCode cover all five
 * constructor values, so two instances built from bundles with the same contents compare equal as
 * long as AuthEntry's own equality agrees.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle
import android.os.Parcelable
import io.obdavia.core.communication.result.AuthEntry
import java.io.Serializable

class AccessArguments(val authEntry: AuthEntry, val nukiId: Int, val readOnly: Boolean, val showSave: Boolean, val createMode: Boolean) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AccessArguments) {
            return false
        }
        if (authEntry != other.authEntry) {
            return false
        }
        if (nukiId != other.nukiId) {
            return false
        }
        if (readOnly != other.readOnly) {
            return false
        }
        return if (showSave != other.showSave) { false } else (createMode == other.createMode);
    }

    override fun hashCode(): Int {
        // Folds the fields with the usual 31 multiplier; flipping only createMode changes the
        // result by the difference of the two Boolean hashes, 1231 and 1237.
        return (((authEntry.hashCode() * 31 + nukiId.hashCode()) * 31 + readOnly.hashCode()) * 31 + showSave.hashCode()) * 31 + createMode.hashCode();
    }

    override fun toString(): String {
        return "StandaloneTimeLimitedAccessFragmentArgs(authEntry=" + authEntry + ", nukiId=" + nukiId + ", readOnly=" + readOnly + ", showSave=" + showSave + ", createMode=" + createMode + ")"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle) : AccessArguments {
            return createFromBundle(bundle)
        }

        private fun createFromBundle(bundle: Bundle) : AccessArguments {
            val readOnly : Boolean
            val showSave : Boolean
            val createMode: Boolean;
            // This is set before any read so the Bundle can unmarshal the AuthEntry with this
            // app's classes.
            bundle.classLoader = AccessArguments::class.java.classLoader
            if (bundle.containsKey("authEntry")) {
                // The check depends only on the AuthEntry type, so every call takes the same
                // branch.
                if (Parcelable::class.java.isAssignableFrom(AuthEntry::class.java) || Serializable::class.java.isAssignableFrom(
                        AuthEntry::class.java
                    )
                ) {
                    // A plain cast is used, so a value of another type under this key throws
                    // ClassCastException instead of reading as null.
                    val authEntry = bundle["authEntry"] as AuthEntry?
                    if (authEntry == null) {
                        throw IllegalArgumentException("Argument \"authEntry\" is marked as non-null but was passed a null value.")
                    }
                    // authEntry is checked first, so a bundle missing both keys reports authEntry.
                    if (bundle.containsKey("nukiId")) {
                        val nukiId = bundle.getInt("nukiId")
                        // Each flag falls back to false when its key is absent.
                        readOnly = if (bundle.containsKey("readOnly")) {
                            bundle.getBoolean("readOnly")
                        } else {
                            false
                        }
                        showSave = if (bundle.containsKey("showSave")) {
                            bundle.getBoolean("showSave")
                        } else {
                            false
                        }
                        createMode = if (bundle.containsKey("createMode")) {
                            bundle.getBoolean("createMode")
                        } else {
                            false
                        }
                        return AccessArguments(authEntry, nukiId, readOnly, showSave, createMode);
                    } else {
                        throw IllegalArgumentException("Required argument \"nukiId\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw UnsupportedOperationException(AuthEntry::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"authEntry\" is missing and does not have an android:defaultValue")
            }
        }

    }

}
