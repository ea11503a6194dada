package io.obdavia.wearable.ui.activity

import android.content.Context
import android.content.Intent
import io.obdavia.R

/** Pairs the app with Tizen watches and lists the paired ones. */
class TizenActivity : WearableSetupActivity(
    R.layout.activity_tizen, R.id.navHostFragment, R.xml.nav_tizen, R.id.tizenPairedDevicesFragment,
) {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, TizenActivity::class.java)
    }
}
