/*
 * Looks for one door sensor in pairing mode while the page is visible. PairingModeScanner filters
 * scan results down to door sensors with the pairing flag set. The first match is stored in the
 * activity-scoped DoorSensorViewModel, and then the page navigates to the connecting step, which
 * reads it from there.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseFragment
import io.obdavia.BaseScanner
import io.obdavia.BleDeviceBase
import io.obdavia.DoorSensorScanResult
import io.obdavia.DoorSensorViewModel
import io.obdavia.R
import io.obdavia.ScanBaseCallback
import io.obdavia.ScannerBinderApi
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Searches for a door sensor in pairing mode; the first one found is handed to the activity's model (its id and
 * address) and the connecting page pairs it.
 */
class ExternalDoorSensorPairingSearchFragment : BaseFragment() {

    /**
     * Tagged with the activity's class, so this page's messages log under the activity.
     */
    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorActivity::class.java, "ui")

    /**
     * Scoped to the activity, so the connecting page sees the same id and address set here.
     */
    private val viewModel: DoorSensorViewModel by activityViewModels()

    private var scan: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_external_door_sensor_pairing_search, container, false)

    override fun onResume() {
        super.onResume()
        // A new scan starts on each resume and onPause disposes it, so scanning runs only while
        // the page is shown. firstElement ends it after the first match. The result is then moved
        // to the main thread, where navigation has to run.
        scan = Observable.create(PairingModeScanner(requireContext()))
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sensor ->
                viewModel.setDoorSensorIdAndMac(sensor.nukiId, sensor.macAddress)
                findNavController().navigate(R.id.action_pairing_search_to_connecting)
            }, { logger.error("scanning for a door sensor in pairing mode failed", it) })
    }

    override fun onPause() {
        // Null before the first resume; disposing also stops a scan that has found nothing yet.
        scan?.dispose()
        super.onPause()
    }

    /** The door sensors the scan sees in pairing mode. */
    private class PairingModeScanner(context: Context) : ScanBaseCallback<DoorSensorScanResult>(context) {
        override fun register(scanner: ScannerBinderApi) {
            scanner.addListener(this)
        }

        override fun unregister(scanner: ScannerBinderApi) {
            scanner.removeListener(this)
        }

        override fun onScanResult(result: BleDeviceBase) {
            // Kotlin's infix and binds tighter than !=, so this tests (stateFlags and
            // FLAG_PAIRING) != 0: the result counts only when the pairing bit is set.
            if (result is DoorSensorScanResult && result.stateFlags and BaseScanner.FLAG_PAIRING != 0) {
                deliverResult(result)
            }
        }
    }
}
