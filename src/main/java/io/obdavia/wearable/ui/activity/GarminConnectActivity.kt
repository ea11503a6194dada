package io.obdavia.wearable.ui.activity

import android.content.Context
import android.content.Intent
import io.obdavia.R

/** Pairs the app with Garmin Connect watches and lists the paired ones. */
class GarminConnectActivity : WearableSetupActivity(
    R.layout.activity_garmin_connect, R.id.nav_host_fragment, R.xml.nav_garmin_connect, R.id.garminConnectPairedDevicesFragment,
) {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, GarminConnectActivity::class.java)
    }
}
