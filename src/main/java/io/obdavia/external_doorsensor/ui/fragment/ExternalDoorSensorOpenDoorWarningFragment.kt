/*
 * Shows a screen for setting the open-door warning, with two toggles and six delay buttons, and
 * hands each user choice to ConfigureWarningViewModel. The view model sends the current settings
 * back through its navigation LiveData, and this fragment uses them to redraw the toggles, the
 * container and the delay-button icons. Save progress arrives through saveResult and drives a
 * progress dialog and a toast. onCreateView must inflate the binding before onActivityCreated uses
 * it, and loadSettings runs only after the map and observers are in place.
 */
package io.obdavia.external_doorsensor.ui.fragment

import androidx.core.content.res.ResourcesCompat
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import io.obdavia.Event2
import io.obdavia.OpenDoorWarningBinding
import android.app.ProgressDialog
import io.obdavia.ResourceIds13
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.TextChangeListener
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel
import io.obdavia.ui.view.settings.ImageButtonSettingView
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorOpenDoorWarningFragment : BaseFragment() {
    private val logger: Logger = TaggedLogger.getLogger(this::class.java, "ui")

    // Keys are the ajar delay values selected by the buttons
    private var settingViews: SparseArray<ImageButtonSettingView>? = null

    private val sharedViewModel: DoorSensorViewModel by activityViewModels()
    val warningViewModel: ConfigureWarningViewModel by viewModels()

    private lateinit var binding: OpenDoorWarningBinding
    lateinit var progressDialog: ProgressDialog



    /**
     * Content comes from getContentIfNotHandled, so a null event, null content or null state ends
     * the call with no UI change.
     */
    private fun handleChangeViewData(event: Event2<ConfigureWarningViewModel.SaveResult?>?) {
        event ?: return
        val data = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) logger.debug("handleChangeViewData, data = $data")
        data ?: return
        data.state ?: return

        // The dialog is indeterminate and not cancelable, so only a later DISMISS_SAVING or error
        // state closes it.
        if (data.state === ConfigureWarningViewModel.WarningSaveState.SAVING) {
            val progressText = resources.getString(ResourceIds14.FB)
            progressDialog = ProgressDialog.show(requireActivity(), null, progressText, true, false)
        } else if (data.state === ConfigureWarningViewModel.WarningSaveState.DISMISS_SAVING) {
            // progressDialog is lateinit and only assigned on SAVING, so a dismiss or error state
            // arriving first is skipped for the dialog.
            if (::progressDialog.isInitialized && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            // The toast is shown even when no dialog was ever opened.
            Toast.makeText(requireActivity(), ResourceIds14.Lo, Toast.LENGTH_SHORT).show()
        } else if (data.state === ConfigureWarningViewModel.WarningSaveState.ERROR_SAVING_BLE_ONLY || data.state === ConfigureWarningViewModel.WarningSaveState.ERROR_SAVING_BLE_AND_SSE) {
            if (::progressDialog.isInitialized && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }


    /**
     * For example, an ajarDelay of 15 shows the icon only on buttonSettingB, and a delay matching
     * no key leaves every icon hidden.
     */
    private fun handleCurrentSettings(settings: ConfigureWarningViewModel.WarningSettings?) {
        settings ?: return
        if (logger.isDebugEnabled) logger.debug("handleCurrentSettings")

        binding.toggleSettingA.setToggleChecked(settings.lockedWarning)
        binding.toggleSettingB.setToggleChecked(settings.unlockedWarning)
        // The container is shown only while the unlocked warning is on.
        binding.layoutContainer.visibility = if (settings.unlockedWarning) View.VISIBLE else View.GONE

        // The map is built before the observers are registered, so it is non-null here; the !!
        // would throw only if this ran earlier.
        for (i in 0 until settingViews!!.size()) {
            val settingView = settingViews!!.valueAt(i)
            val ajarDelay = settings.ajarDelay
            settingView.setIconVisible(ajarDelay == settingViews!!.keyAt(i))
        }
    }

    /**
     * Finds the delay key by matching the clicked view by identity; a view that is not in the map
     * does nothing.
     */
    private fun onSettingButtonClicked(view: View) {
        for (i in 0 until settingViews!!.size()) {
            if (view === settingViews!!.valueAt(i)) {
                warningViewModel.onAjarDelayChanged(settingViews!!.keyAt(i))
                break
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both !! throw if the shared LiveData has no value yet, and toInt throws
        // NumberFormatException on a non-numeric pin.
        warningViewModel.setNuki(sharedViewModel.sensorInfoLiveData.value!!)
        warningViewModel.setAdminPin(sharedViewModel.pinCodeLiveData.value!!.toInt())

        // SparseArray keeps keys sorted, so index order runs 2, 5, 10, 15, 20, 30, not the button
        // letter order.
        settingViews = SparseArray()
        settingViews!!.put(2, binding.buttonSettingD)
        settingViews!!.put(5, binding.buttonSettingF)
        settingViews!!.put(10, binding.buttonSettingA)
        settingViews!!.put(15, binding.buttonSettingB)
        settingViews!!.put(20, binding.buttonSettingC)
        settingViews!!.put(30, binding.buttonSettingE)


        binding.toggleSettingA.setOnToggleCheckedListener { _, isChecked ->
            warningViewModel.onLockedWarningToggled(isChecked)
        }

        binding.toggleSettingB.setOnToggleCheckedListener { checkBox, isChecked ->
            warningViewModel.onUnlockedWarningToggled(isChecked)
        }

        // mutate() makes the tint apply only to this drawable instance; that one instance is then
        // shared by all six buttons.
        val notificationDrawable = ResourcesCompat.getDrawable(resources, ResourceIds3.F0, null)!!.mutate()
        DrawableCompat.setTint(notificationDrawable, resources.getColor(ResourceIds13.L))
        for (i in 0 until settingViews!!.size()) {
            settingViews!!.valueAt(i).setOnClickListener {onSettingButtonClicked(it)  }
            settingViews!!.valueAt(i).setNotificationDrawable(notificationDrawable)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        warningViewModel.saveResult.observe(viewLifecycleOwner) { data -> handleChangeViewData(data) }
        warningViewModel.navigation.observe (viewLifecycleOwner) { settings -> handleCurrentSettings(settings) }

        // Called last, so the loaded settings reach handleCurrentSettings through the observer
        // just registered.
        warningViewModel.loadSettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = OpenDoorWarningBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sends the screen title to the host activity on each resume; the cast throws
     * ClassCastException if the activity does not implement TextChangeListener.
     */
    override fun onResume() {
        super.onResume()
        (activity as TextChangeListener).onTextChanged2(getString(ResourceIds14.Qe))
    }
}
