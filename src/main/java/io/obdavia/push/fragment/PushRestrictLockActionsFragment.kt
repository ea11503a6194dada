/*
 * Shows and edits push-notification trigger settings for a device, with a tab pager that gains a
 * second tab only when the device has keypad codes. It seeds PushSettingsViewModel from the
 * activity-scoped ActivityViewModel, then reacts to the view states that model emits. Updates show
 * a progress dialog after a short delay, and the toggles are refreshed from the device's
 * Authorization when an update completes or fails. Toggle listeners are removed while toggles are
 * set in code, so those changes are not sent back to the view model as user choices.
 */
package io.obdavia.push.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import io.obdavia.ActivityViewModel
import io.obdavia.Authorization
import io.obdavia.Authorization2
import androidx.fragment.app.FragmentPagerAdapter
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.FragmentPushRestrictLockActionsBinding
import io.obdavia.LabelRes
import io.obdavia.LayoutIds
import android.app.ProgressDialog
import io.obdavia.hide
import io.obdavia.show
import io.obdavia.push.domain.DeviceAuthorizationsResult
import io.obdavia.push.viewmodel.PushSettingsViewModel
import io.obdavia.ui.view.settings.ToggleSettingView
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class PushRestrictLockActionsFragment : RestrictLockActionsFragmentBase(), View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, ViewPager.OnPageChangeListener {

    /**
     * Scoped to this fragment; the activity-scoped deviceViewModel below supplies its starting
     * data and receives its settings responses.
     */
    val settingsViewModel by viewModels<PushSettingsViewModel>()

    private var _binding: FragmentPushRestrictLockActionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    val binding: FragmentPushRestrictLockActionsBinding
        get() = _binding!!
    /**
     * handler, delayedRunnable and progressDialog are shared by showProgressDelayed and
     * dismissProgressDialog, so either one can cancel or close what the other started.
     */
    private var handler: Handler? = null
    private var delayedRunnable: Runnable? = null
    private var progressDialog: ProgressDialog? = null
    private var firstTabView: View? = null
    private var secondTabView: View? = null
    val deviceViewModel: ActivityViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (LOG.isDebugEnabled) {
            LOG.debug("onActivityCreated")
        }
        // Authorizations are handed over before viewState is observed, and device and settings are
        // set after, matching the order the view model is fed in.
        settingsViewModel.setAuthorizationsResult(deviceViewModel.authorizations.value)
        settingsViewModel.viewState.observe(viewLifecycleOwner) { event -> handleChangeViewState(event) }
        settingsViewModel.setDevice(deviceViewModel.authorization.value)
        settingsViewModel.setSettingsResponse(deviceViewModel.pushSettingsResponse.value)
        // Every new settings response is copied back to the activity model, so other screens
        // sharing it see the latest push settings.
        settingsViewModel.settingsResponseLiveData.observe(viewLifecycleOwner) { response -> deviceViewModel.setPushSettingsResponse(response) }
        // If authorizations already holds a value, the observer runs right away and the tabs are
        // built from it.
        deviceViewModel.authorizations.observe(viewLifecycleOwner) { deviceAuthorizations -> showAuthorizations(deviceAuthorizations) }
    }

    override fun onClick(view: View) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPushRestrictLockActionsBinding.inflate(inflater, container, false)
        // This lambda is later replaced by the fragment itself whenever keypadAuthorizations is
        // set in code, and both paths end in setAllAuthorizations.
        binding.keypadAuthorizations.setOnToggleCheckedListener { _, checked -> settingsViewModel.setAllAuthorizations(checked) }
        attachToggleListeners()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending progress runnable before the view goes away, so no dialog is posted
        // for a screen that no longer exists.
        dismissProgressDialog()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Routes each toggle to its own setter on the view model; allToggle instead changes several
     * toggles at once through setAllToggles.
     */
    override fun onToggleChecked(view: ToggleSettingView, checked: Boolean) {
        if (view == binding.allToggle) {
            setAllToggles(checked)
        } else if (view == binding.lockTrigger) {
            settingsViewModel.setLockTrigger(checked)
        } else if (view == binding.restrictUnlockTrigger) {
            settingsViewModel.setRestrictUnlockTrigger(checked)
        } else if (view == binding.unlockTrigger) {
            settingsViewModel.setUnlockTrigger(checked)
        } else if (view == binding.lockRestrictionOpenDoor) {
            settingsViewModel.setRestrictLockTrigger(checked)
        } else if (view == binding.doorSensorTrigger) {
            settingsViewModel.setDoorSensorTrigger(checked)
        } else if (view == binding.keypadAuthorizations) {
            settingsViewModel.setAllAuthorizations(checked)
        }
    }

    override fun getToolbarTitle(): String {
        return getString(LabelRes.YB)
    }

    fun attachToggleListeners() {
        binding.apply {
            allToggle.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
            restrictUnlockTrigger.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
            lockTrigger.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
            lockRestrictionOpenDoor.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
            unlockTrigger.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
            doorSensorTrigger.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
        }
    }

    fun detachToggleListeners() {
        binding.apply {
            allToggle.setOnToggleCheckedListener(null)
            restrictUnlockTrigger.setOnToggleCheckedListener(null)
            lockTrigger.setOnToggleCheckedListener(null)
            lockRestrictionOpenDoor.setOnToggleCheckedListener(null)
            unlockTrigger.setOnToggleCheckedListener(null)
            doorSensorTrigger.setOnToggleCheckedListener(null)
        }
    }

    /**
     * Sets four trigger toggles to one value and leaves doorSensorTrigger as it is, then sends a
     * single setAllTriggers call instead of one call per toggle.
     */
    fun setAllToggles(checked: Boolean) {
        // Listeners are detached so the programmatic changes below don't report back as user input
        detachToggleListeners()
        binding.apply {
            unlockTrigger.setToggleChecked(checked)
            lockTrigger.setToggleChecked(checked)
            lockRestrictionOpenDoor.setToggleChecked(checked)
            restrictUnlockTrigger.setToggleChecked(checked)
        }
        settingsViewModel.setAllTriggers(checked)
        attachToggleListeners()
    }

    /**
     * The dialog appears only if the update runs longer than 200 ms: an update that ends after 150
     * ms calls dismissProgressDialog first, which removes the runnable before it shows anything.
     */
    private fun showProgressDelayed() {
        dismissProgressDialog()
        handler = Handler()
        delayedRunnable = Runnable {
            progressDialog = ProgressDialog.show(activity, null, resources.getString(LabelRes.cC), true, false)
        }
        handler!!.postDelayed(delayedRunnable!!, 200)
    }

    /**
     * Both steps are guarded, so calling this with nothing pending or shown does nothing.
     */
    private fun dismissProgressDialog() {
        if (handler != null && delayedRunnable != null) {
            handler!!.removeCallbacks(delayedRunnable!!)
        }
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    private fun showErrorDialog(detailedError: Int, internalError: Int) {
        // Skips the dialog when the fragment has no activity or the activity is finishing, because
        // a dialog cannot be attached then.
        if (activity != null && !requireActivity().isFinishing) {
            DialogBuilder(activity).setMessage(getString(LabelRes.XB))
                    .setCounts(detailedError, internalError)
                    .setPositiveButton(android.R.string.ok, null).show()
        }
    }

    /**
     * hasKeypad is true only when keypadCodes is non-null and non-empty; the pager then has two
     * pages and tabs, otherwise one page with the tab strip hidden.
     */
    fun showAuthorizations(deviceAuthorizations: DeviceAuthorizationsResult) {
        val hasKeypad = deviceAuthorizations.keypadCodes?.isNotEmpty() == true
        binding.tabs.setupWithViewPager(binding.viewPager)
        // Each call builds a new adapter, which creates fresh page fragments.
        binding.viewPager.adapter = TabPagerAdapter(childFragmentManager, hasKeypad)
        // Removing first keeps this fragment registered once, even when the authorizations
        // observer fires many times.
        binding.viewPager.removeOnPageChangeListener(this)
        binding.viewPager.addOnPageChangeListener(this)
        binding.viewPager.currentItem = 0
        val layoutInflater = requireActivity().layoutInflater
        firstTabView = layoutInflater.inflate(LayoutIds.b8, null, false)
        if (!hasKeypad) {
            binding.tabs.hide()
            return
        }
        binding.tabs.show()
        secondTabView = layoutInflater.inflate(LayoutIds.b8, null, false)
        binding.apply {
            // getTabAt(0) and getTabAt(1) are non-null here because setupWithViewPager made one
            // tab per page and the count is 2 on this path.
            tabs.getTabAt(0)!!.setCustomView(firstTabView)
            tabs.getTabAt(1)!!.setCustomView(secondTabView)
        }
    }

    /**
     * Null events and events with null content are ignored; only the listed states change the
     * screen and every other state falls into the empty branch.
     */
    private fun handleChangeViewState(event: Event2<PushSettingsViewModel.ViewState?>?) {
        if (event != null) {
            val state = event.getContent()
            if (LOG.isDebugEnabled) {
                LOG.debug("handleChangeViewState, state = $state")
            }
            if (state != null) {
                when (state.state) {
                    PushSettingsViewModel.State.SETTINGS_UPDATING -> showProgressDelayed()
                    PushSettingsViewModel.State.SETTINGS_CHANGE_SUCCESS -> {
                        updateAuthorizationToggles(settingsViewModel.device)
                        dismissProgressDialog()
                        Toast.makeText(activity, getString(LabelRes.WB), Toast.LENGTH_SHORT).show()
                    }
                    PushSettingsViewModel.State.SETTINGS_UPDATED -> {
                        updateAuthorizationToggles(settingsViewModel.device)
                        dismissProgressDialog()
                    }
                    // The dialog is dismissed before the error is shown, and the toggles are then
                    // reset from settingsViewModel.device, putting the screen back to the device's
                    // stored state.
                    PushSettingsViewModel.State.SETTINGS_UPDATE_FAILED -> {
                        dismissProgressDialog()
                        showErrorDialog(state.detailedError, state.internalError)
                        updateAuthorizationToggles(settingsViewModel.device)
                    }
                    PushSettingsViewModel.State.ALL_AUTHORIZATIONS_SELECTED -> {
                        // The toggle is set with its listener removed, so the change from the view
                        // model does not call setAllAuthorizations again.
                        binding.keypadAuthorizations.setOnToggleCheckedListener(null)
                        binding.keypadAuthorizations.setToggleChecked(true)
                        binding.keypadAuthorizations.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
                    }
                    PushSettingsViewModel.State.ALL_AUTHORIZATIONS_UNSELECTED -> {
                        binding.keypadAuthorizations.setOnToggleCheckedListener(null)
                        binding.keypadAuthorizations.setToggleChecked(false)
                        binding.keypadAuthorizations.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns without touching the screen when Authorization2.create does not give a
     * BaseAuthorization.
     */
    fun updateAuthorizationToggles(auth: Authorization) {
        val parsedAuthorization = Authorization2.create(auth)
        val baseAuthorization = parsedAuthorization as? Authorization2.BaseAuthorization ?: return
        // Modern and timed base authorizations show the smartlockActions group; all other base
        // authorizations show openerActions.
        val useExtendedAuth = (baseAuthorization is Authorization2.ModernAuthorization) || (baseAuthorization is Authorization2.TimedBaseAuthorization)
        if (useExtendedAuth) {
            binding.smartlockActions.show()
            binding.openerActions.hide()
        } else {
            binding.smartlockActions.hide()
            binding.openerActions.show()
        }
        binding.allToggle.setToggleChecked(baseAuthorization.keypad)
        binding.lockTrigger.setToggleChecked(auth.isFlagged)
        binding.restrictUnlockTrigger.setToggleChecked(auth.isLocked)
        // For a modern authorization with notUsDeadbolt set, this toggle is both unchecked and
        // hidden; in every other case it is checked from auth.createdAt.
        if (baseAuthorization is Authorization2.ModernAuthorization && baseAuthorization.notUsDeadbolt) {
            binding.lockRestrictionOpenDoor.setToggleChecked(false)
            binding.lockRestrictionOpenDoor.hide()
        } else {
            binding.lockRestrictionOpenDoor.setToggleChecked(auth.createdAt)
        }
        binding.unlockTrigger.setToggleChecked(auth.isModified)
        binding.doorSensorTrigger.setToggleChecked(auth.isBusy)
        // This toggle's listener is removed while it is set, so the change is not reported back
        // as user input.
        binding.keypadAuthorizations.setOnToggleCheckedListener(null)
        // Checked when settingsViewModel.hasNoAuthorizations() returns true.
        binding.keypadAuthorizations.setToggleChecked(settingsViewModel.hasNoAuthorizations())
        binding.keypadAuthorizations.setOnToggleCheckedListener(this@PushRestrictLockActionsFragment)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the pager on the page that was just selected.
     */
    override fun onPageSelected(position: Int) {
        if (LOG.isDebugEnabled) {
            LOG.debug("switching manage page, position = $position")
        }
        binding.viewPager.setCurrentItem(position)
    }

    /**
     * Both page fragments are created in init whatever hasKeypad is, but with one page only
     * firstFragment is ever requested.
     */
    inner class TabPagerAdapter(fm: FragmentManager, private val hasKeypad: Boolean) : FragmentPagerAdapter(fm) {
        val secondFragment: PushSettingsFragment2
        val firstFragment: PushSettingsFragment2

        override fun getCount(): Int {
            // Two pages when the device has keypad codes, otherwise one.
            return if (hasKeypad) 2 else 1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return getString(LabelRes.wQ)
                1 -> return getString(LabelRes.bQ)
            }
            // Positions other than 0 and 1 have no title.
            return null
        }

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return firstFragment
                1 -> return secondFragment
            }
            // Reached only for positions other than 0 and 1; a new page built with index 0 is
            // returned.
            return PushSettingsFragment2.newInstance(0)
        }

        init {
            if (LOG.isTraceEnabled) {
                LOG.trace("creating new fragments")
            }
            secondFragment = PushSettingsFragment2.newInstance(1)
            firstFragment = PushSettingsFragment2.newInstance(0)
        }
    }

    companion object {
        /**
         * One logger for the whole class, tagged "ui"; debug and trace calls are made only when
         * that level is enabled.
         */
        private val LOG: Logger = TaggedLogger.getLogger(PushRestrictLockActionsFragment::class.java, "ui")
    }
}
