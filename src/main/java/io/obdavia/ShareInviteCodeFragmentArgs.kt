package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * The share-code screen's arguments, as the invite screen puts them when an invitation is created:
 * the invite code ("code", required), the lock's nuki id ("nukiId"), its device type ("deviceType")
 * and whether the invite began from the checklist ("originChecklist"); "id" is the device for the
 * shared authorization view model, -1 when none is passed.
 */
class ShareInviteCodeFragmentArgs(
    val code: String,
    val nukiId: Int,
    val deviceType: Int,
    val originChecklist: Boolean,
    val id: Int = -1
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareInviteCodeFragmentArgs {
            bundle.classLoader = ShareInviteCodeFragmentArgs::class.java.classLoader
            require(bundle.containsKey("code")) { "Required argument \"code\" is missing" }
            val code = requireNotNull(bundle.getString("code")) { "Argument \"code\" is marked as non-null but was passed a null value." }
            return ShareInviteCodeFragmentArgs(
                code,
                bundle.getInt("nukiId"),
                bundle.getInt("deviceType"),
                bundle.getBoolean("originChecklist"),
                bundle.getInt("id", -1)
            )
        }
    }
}
