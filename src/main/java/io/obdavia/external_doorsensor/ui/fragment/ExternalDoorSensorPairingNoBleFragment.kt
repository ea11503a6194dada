/*
 * Asks the user to turn on Bluetooth before pairing continues. Each press of the action button
 * checks the activity-scoped view model. If Bluetooth is reported on, the fragment navigates to
 * the next screen. Otherwise it launches the system Bluetooth-enable request and waits for
 * onActivityResult. A RESULT_OK answer sets isConnected on the view model and then navigates on.
 * Any other result leaves the user on this screen to try again.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseBluetoothFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.PairingNoBleBinding
import io.obdavia.R
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorPairingNoBleFragment : BaseBluetoothFragment() {

    companion object

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorActivity::class.java, "ui")

    lateinit var binding: PairingNoBleBinding

    private val viewModel: DoorSensorViewModel by activityViewModels()

    fun navigateToNextScreen() {
        findNavController().navigate(R.id.next_screen_action)
    }

    fun requestBluetoothEnable() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // request code 2 identifies the bluetooth activation result
        startActivityForResult(enableBtIntent, 2)
    }

    private fun onContinueClicked(view: View) {
        // The view model's answer is taken on every click, so a true result skips the system
        // dialog entirely.
        if (viewModel.refreshBluetoothEnabled()) {
            navigateToNextScreen()
        } else {
            requestBluetoothEnable()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.actionButton.setOnClickListener { onContinueClicked(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 2 matches the request made in requestBluetoothEnable, and any other request
        // code is ignored here.
        when (requestCode) {
            2 -> {
                // The guard avoids building the message string when debug logging is off.
                if (logger.isDebugEnabled) {
                    logger.debug("got result for request bluetooth activation, resultCode = $resultCode")
                }
                // A cancelled or refused request changes nothing, so the user can press the button
                // again to retry.
                if (resultCode == RESULT_OK) {
                    // The flag is set before navigating so the next screen, sharing the same view
                    // model, sees it.
                    viewModel.isConnected = true
                    navigateToNextScreen()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = PairingNoBleBinding.inflate(inflater, container, false)
        return binding.root
    }
}
