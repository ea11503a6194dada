package io.obdavia.wearable.ui.activity

import android.content.Context
import android.content.Intent
import io.obdavia.R

/** Pairs the app with Harmony Wear watches and lists the paired ones. */
class HarmonyWearActivity : WearableSetupActivity(
    R.layout.activity_harmony_wear, R.id.navHostFragment, R.xml.nav_harmony_wear, R.id.harmonyWearPairedDevicesFragment,
) {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, HarmonyWearActivity::class.java)
    }
}
