package io.obdavia.add_device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import io.obdavia.AddDeviceActivityBase

class AddDeviceActivity : AddDeviceActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is the Compose add-device screen; no saved state is read.
        setContent {
            AddDeviceScreen()
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity; callers add any extras or flags before
         * starting it.
         */
        fun createIntent(context: Context) = Intent(context, AddDeviceActivity::class.java)
    }
}
