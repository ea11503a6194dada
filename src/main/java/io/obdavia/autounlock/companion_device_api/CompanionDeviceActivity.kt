/*
 * Lets the user link a stored authorization's Bluetooth LE device with the app through the system
 * companion-device service. createIntent puts an integer id into the launch intent. onCreate looks
 * up the Authorization by that id and only then composes Overview, which lists the current
 * associations and offers an Associate button. The button calls associateDevice, which asks the
 * system for a device matching the stored MAC address and launches the system chooser. The user's
 * choice comes back through onActivityResult, which on Android 12 and later restarts presence
 * observation for the chosen address.
 */
package io.obdavia.autounlock.companion_device_api

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.companion.AssociationRequest
import android.companion.BluetoothLeDeviceFilter
import android.companion.CompanionDeviceManager
import android.companion.DeviceNotAssociatedException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.DimenRes
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CompanionDeviceActivity : ComponentActivity() {

    companion object {
        /**
         * Builds the launch intent. The extra key written here must match nukiIdExtra, which
         * onCreate reads; otherwise the lookup falls back to id 0.
         */
        fun createIntent(context: Context, nukiId: Int): Intent {
            val intent = Intent(context, CompanionDeviceActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            return intent
        }
    }

    private val log: Logger = TaggedLogger.getLogger(CompanionDeviceActivity::class.java, "ui")
    /**
     * Holds the same key string that createIntent writes, so the two literals must stay equal.
     */
    private val nukiIdExtra = "nukiId"
    /**
     * Set in onCreate before any composition. Overview, associateDevice and onActivityResult's
     * flow all read it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var authorization: Authorization

    /**
     * No code here changes it, so it stays 0. It links the chooser launched in associateDevice to
     * the branch in onActivityResult that handles the chooser's result.
     */
    private var requestCode = 0

    /**
     * Resolved on first use rather than at construction, because an activity cannot fetch system
     * services before it is attached to its context.
     */
    private val companionManager by lazy {
        getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager
    }

    /**
     * Stacks three sections in a Column spread with SpaceBetween. At the top is the title; in the
     * middle is a Row weighted 1 so it takes the leftover height; at the bottom is a block with
     * the hint and the Associate button.
     */
    @Composable
    fun Overview() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(16.dp)
        ) {
            Column (
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "Companion Device API",
                        color = colorResource(DimenRes.textColor),
                        fontSize = 18.sp,
                    )
                }

                // Only a warning. The button below stays enabled, and associateDevice returns
                // early in this case.
                if (authorization.macAddress == null) {
                    Text(
                        text = "The requested device has no mac stored an can therefore not be connected",
                        color = colorResource(DimenRes.textColor),
                        fontSize = 18.sp,
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // associations is read directly from the system service during composition,
                    // not from Compose state. The list therefore shows the associations at the
                    // moment it was drawn, and a new association does not by itself trigger a
                    // redraw.
                    if (companionManager.associations.size > 0) {
                        Column {
                            Text(
                                text = "Currently associated devices:",
                                color = colorResource(DimenRes.textColor),
                                fontSize = 14.sp,
                            )

                            LazyColumn {
                                items(companionManager.associations) { associationInfo ->
                                    Spacer(modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(8.dp))
                                    // Uses the platform's toString of each association entry, so
                                    // the text format is whatever the system produces.
                                    Text(
                                        text = associationInfo.toString(),
                                        color = colorResource(DimenRes.textColor),
                                        fontSize = 14.sp,
                                    )
                                }
                            }
                        }

                    } else {
                        Text(
                            text = "There are currently no devices paired",
                            color = colorResource(DimenRes.textColor),
                            fontSize = 14.sp,
                        )
                    }
                }

                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "Make sure you are near the device '${authorization.displayName}'",
                            color = colorResource(DimenRes.textColor),
                            fontSize = 18.sp,
                        )
                    }
                    Row(
                        modifier = Modifier.weight(1f, fill = false),
                    ) {
                        Button(
                            onClick = { associateDevice() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            colors = ButtonDefaults.buttonColors(
                                contentColor = colorResource(DimenRes.buttonContentColor)
                            ),
                        ) {
                            Text("Associate")
                        }
                    }
                }
            }
        }
    }

    private fun associateDevice() {
        // The scan filter matches only the stored MAC address of this authorization, so the system
        // chooser can offer only that device. Overview shows a warning when macAddress is null,
        // and in that case this method returns without starting an association.
        if (authorization.macAddress == null) return
        // Wraps the address-only ScanFilter so that the association request matches only BLE
        // devices with that exact address.
        val deviceFilter: BluetoothLeDeviceFilter = BluetoothLeDeviceFilter.Builder()
            .setScanFilter(
                ScanFilter.Builder()
                    .setDeviceAddress(authorization.macAddress)
                    .build()
            )
            .build()

        val pairingRequest: AssociationRequest = AssociationRequest.Builder()
            .addDeviceFilter(deviceFilter)
            .build()

        // A null handler makes the callbacks run on the current thread's looper, which is the main
        // thread here because the call starts from a button click.
        companionManager.associate(pairingRequest,
            object : CompanionDeviceManager.Callback() {
                // Called when a device is found. Launch the IntentSender so the user
                // can select the device they want to pair with.
                override fun onDeviceFound(chooserLauncher: IntentSender) {
                    // Launches the system chooser, whose result arrives in onActivityResult under
                    // this requestCode. The null and the three zeros mean no fill-in intent and no
                    // flag changes.
                    startIntentSenderForResult(chooserLauncher,
                        requestCode, null, 0, 0, 0)
                }

                override fun onFailure(error: CharSequence?) {
                    // A failure is only logged, and the screen shows the user nothing.
                    log.error("Failed to associate device with app - $error")
                }
            }, null)
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code go to the superclass below. This one is consumed
        // here whether or not the user confirmed.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The user chose to pair the app with a Bluetooth device.
                val deviceToPair: ScanResult? =
                    data?.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE)
                // Presence observation calls exist only from Android 12 (API 31). On older
                // versions the association still stands, but nothing further is done and nothing
                // is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    try {
                        // Stopping first clears any earlier observation of the same address. A
                        // DeviceNotAssociatedException from this call is swallowed so that the
                        // start call below is still reached. In both calls a missing address is
                        // passed as the empty string.
                        companionManager.stopObservingDevicePresence(deviceToPair?.device?.address ?: "")
                    } catch (e: DeviceNotAssociatedException) {}
                    companionManager.startObservingDevicePresence(deviceToPair?.device?.address ?: "")
                    log.debug("User associated device successfully")
                }

            }

            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra returns 0 when the extra is absent. This line must run before setContent
        // because Overview reads authorization during its first composition.
        authorization = AuthorizationStore.getById(intent.getIntExtra(nukiIdExtra, 0))
        setContent {
            Overview()
        }
    }

}
