/*
 * Shows the user's Nuki devices in a reorderable, swipeable list and manages the bottom sheets,
 * lock actions and PIN prompts around it. Device data flows from NukiDevicesFragmentViewModel
 * LiveData into the adapter and the sheet logic. Clicks, swipes, reordering and sheet buttons flow
 * back into that view model or the shared MainActivityViewModel. With exactly one device the list
 * gets an embedded sheet that cannot be cancelled and no touch helper; otherwise tapping a device
 * opens a dialog sheet. The auth receiver is registered from onAttach to onDetach and the binding
 * exists from onCreateView to onDestroyView; refreshState runs on view creation and resume, and
 * onPause closes the sheets and stops the updates.
 */
package io.obdavia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.obdavia.main.nuki_devices.viewmodel.NukiDevicesFragmentViewModel
import io.obdavia.main.viewmodels.MainActivityViewModel
import org.apache.log4j.TaggedLogger

class NukiDevicesFragment : BaseServiceFragment(), NukiListCallback {
    private val devicesViewModel: NukiDevicesFragmentViewModel by viewModels()
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    private var _binding: FragmentNukiDevicesBinding? = null

    /**
     * Set in onAttach from the host, which must implement NukisFragmentCallback.
     */
    private var callback: NukisFragmentCallback? = null
    private var adapter: NukiDevicesAdapter? = null
    private var swipeHelper: SwipeCallback? = null
    /**
     * Created in onViewCreated, started by refreshState, fed by the favourites observer and
     * stopped in onPause.
     */
    var wearSync: NukiStateUpdates? = null
        private set
    /**
     * Set only while closeAllSheets runs, so showBottomSheet ignores requests made during that
     * window.
     */
    private var closingSheets = false
    private val sheetListener = object : BottomSheetListener {
        override fun onShowDetails(nukiId: Int) {
            mainViewModel.openNukiDetails(nukiId)
        }

        override fun onQuickAction(nukiId: Int) {
            devicesViewModel.performQuickAction(nukiId)
        }

        // After the host handles setup, the list is refreshed only when
        // AuthorizationStore.isEmpty2() returns false.
        override fun onSetupRequested(nukiId: Int) {
            callback?.onSetupRequested()
            if (!AuthorizationStore.isEmpty2()) {
                refreshState()
            }
        }
    }

    /**
     * Dismisses every DeviceActionsBottomSheet found under any BottomSheetType tag. force becomes
     * each sheet's isCancelable before it is dismissed: swipes pass false, while a list refresh
     * and onPause pass true.
     */
    private fun closeAllSheets(force: Boolean) {
        if (!isAdded) return
        closingSheets = true
        BottomSheetType.values().forEach {
            val dialog = childFragmentManager.findFragmentByTag(it.tag)
            if (dialog is DeviceActionsBottomSheet) {
                dialog.isCancelable = force

                logger.error("closing bottom sheet $dialog, $force")
                dialog.dismiss()
            }
        }
        closingSheets = false
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    val binding: FragmentNukiDevicesBinding get() = _binding!!
    private val logger = TaggedLogger.getLogger(NukiDevicesFragment::class.java, "ui")
    private val authReceiver = AuthStatusReceiver()

    /**
     * The view model gets the new order first; the SORT_CHANGED broadcast is skipped if the
     * fragment has no context.
     */
    override fun onOrderChanged(nukiIds: List<Int>) {
        devicesViewModel.onItemSwapped(nukiIds)
        val context = context ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("io.obdavia.wear.SORT_CHANGED"))
    }

    override fun onNukiClicked(nukiId: Int) {
        devicesViewModel.setRequestedBottomSheetNukiId(nukiId)
    }

    /**
     * action.first is the lock action byte passed to performLockAction, and action.second is the
     * device id; returns early if no activity is attached.
     */
    private fun showLockAction(action: Pair<Byte, Int>) {
        val nukiId = action.second
        val activity = activity ?: return
        val vm = devicesViewModel
        // The callbacks forward to the view model captured in vm, with this nukiId.
        LockActionController(
            activity, nukiId,
            LocationDetector(getActivity()),
            communicationEndpoint,
            object : LockActionController.Callback {
                override fun onLockAction(lockAction: Byte) = vm.handleBeforeLockAction(lockAction, nukiId)

                override fun onCancel() = Unit

                override fun onResult(oldStatus: Int, commandAccepted: Boolean) {
                    vm.handleLockActionFailure(oldStatus, commandAccepted, nukiId)
                }

                override fun onRetry() = vm.handleLockActionSuccess(nukiId)
            }).performLockAction(action.first)
    }

    private fun showRestartDialog(restartDeviceResult: PinError) {
        // The third argument is true only when the failed result carries a nonzero securityPin.
        PinDialog.showPinEntry(
            activity,
            false, restartDeviceResult.securityPin != 0,
            4,
            PinConfirmListener(restartDeviceResult, this)
        )
    }

    /**
     * The reload-pending flag is passed once and then cleared. If it was true, this call passes
     * true and every later call passes false until something sets the flag again.
     */
    private fun refreshState() {
        wearSync?.start(activity, communicationEndpoint)
        devicesViewModel.updateList(App.getInstance().isReloadPending())
        App.getInstance().setReloadPending(false)
    }

    /**
     * shows the bottom sheet of the given type for the given nuki
     * - ALWAYS_VISIBLE -> embedded sheet that can't be cancelled
     * - CLOSEABLE -> dialog sheet, or makes an already shown one cancelable
     */
    private fun showBottomSheet(nukiId: Int, which: BottomSheetType) {
        // Returns before touching childFragmentManager if the fragment is detached or
        // closeAllSheets is running.
        if (!isAdded || closingSheets) return

        // A fragment transaction committed after state is saved would throw IllegalStateException,
        // so the request is dropped.
        if (childFragmentManager.isStateSaved) {
            logger.warn("caught call to show bottom sheet after fragment manager has been saved!")
            return
        }
        when (which) {
            BottomSheetType.ALWAYS_VISIBLE -> {
                val sheetDialog = DeviceActionsBottomSheet.newInstance(nukiId, sheetListener)
                // Posting runs presentBottomSheet later from the view's queue, where it reads
                // binding.root.height; it rechecks _binding because the view may be gone by then.
                binding.root.post {
                    presentBottomSheet(this@NukiDevicesFragment, sheetDialog)
                }
            }
            BottomSheetType.CLOSEABLE -> {
                // If a sheet with this tag already exists, it is only made cancelable and no
                // second sheet is shown.
                val sheetDialog = childFragmentManager.findFragmentByTag(which.tag) as? DeviceActionsBottomSheet
                if (sheetDialog != null) {
                    sheetDialog.isCancelable = true
                    logger.trace("bottom sheet is already visible to the user")
                    return
                }

                // The list sheet opens 100 ms later.
                binding.root.postDelayed({
                    showSheetList(nukiId, this@NukiDevicesFragment)
                }, 100)
            }
            else -> {}
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the callback fails at once, and the receiver is never
        // registered.
        if (context is NukisFragmentCallback) {
            callback = context
            LocalBroadcastManager.getInstance(context).registerReceiver(authReceiver, IntentFilter().apply {
                addAction("io.obdavia.AUTH_STATUS_UPDATED")
                addAction("io.obdavia.AUTH_LIST_UPDATED")
            })
        } else {
            throw ClassCastException("$activity must implement NukisFragmentCallback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNukiDevicesBinding.inflate(inflater, container, false)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Requests a list update with true each time the view is created, before the observers are
        // set up in onViewCreated.
        devicesViewModel.updateList(true)
        return binding.root
    }

    override fun onItemCountChanged(itemCount: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = NukiDevicesAdapter(
            this,
            object : SwipeActionListener {
                override fun onSwipeAction(swipeAction: SwipeDirection, nukiId: Int) {
                    devicesViewModel.performSwipeAction(swipeAction, nukiId)
                    // Passing false leaves each dismissed sheet non-cancelable.
                    closeAllSheets(false)
                }
            })

        wearSync = NukiStateUpdates()
        binding.nukiList.layoutManager = LinearLayoutManager(context)
        binding.nukiList.adapter = adapter
        // Item animations stay off except during a swipe, when SwipeCallback turns a
        // DefaultItemAnimator on and then clears it again.
        binding.nukiList.itemAnimator = null

        // This local non-null copy is what SwipeCallback receives.
        val adapter = this.adapter ?: return
        swipeHelper = SwipeCallback(
                adapter,
                beforeOnSwiped = { binding.nukiList.itemAnimator = DefaultItemAnimator() },
                afterOnSwiped = { binding.nukiList.itemAnimator = null }
        )

        val itemTouchHelper = ItemTouchHelper(swipeHelper!!)

        // On each new list all sheets are closed forcibly. Then either the single device's
        // embedded sheet is shown, or swiping is enabled.
        devicesViewModel.devices.observe(viewLifecycleOwner) { nukis ->
            logger.debug("refreshing devices in ui")
            this.adapter?.setItems(nukis)
            closeAllSheets(true)

            // For example, 1 device shows the ALWAYS_VISIBLE sheet and detaches the touch helper,
            // while 0 or 3 devices attach it to nukiList.
            if (nukis.size == 1) {
                showBottomSheet(nukis[0].nukiId, BottomSheetType.ALWAYS_VISIBLE)
                itemTouchHelper.attachToRecyclerView(null)
            } else {
                itemTouchHelper.attachToRecyclerView(binding.nukiList)
            }
        }

        devicesViewModel.favourites.observe(viewLifecycleOwner) { nukis ->
            wearSync?.setDevices(nukis)
        }

        // Fed by onNukiClicked, so tapping an item opens a CLOSEABLE sheet for it.
        devicesViewModel.requestedBottomSheetNukiId.observe(viewLifecycleOwner) { nukiId ->
            showBottomSheet(nukiId, BottomSheetType.CLOSEABLE)
        }

        // Only the embedded sheet is toggled; nothing happens if none is present.
        devicesViewModel.dismissEvents.observe(viewLifecycleOwner) {
            run {
                val sheetDialog =
                    childFragmentManager.findFragmentByTag(BottomSheetType.ALWAYS_VISIBLE.tag) as? DeviceActionsBottomSheet

                sheetDialog?.toggleSheet(true)
            }
        }

        devicesViewModel.swipeResults.observe(viewLifecycleOwner) {
            showLockAction(it)
        }

        // Favourites visibility is synced both ways: this observer pushes it to the activity view
        // model, and favouritesSwitchLive below pushes it back.
        devicesViewModel.favouritesVisible.observe(viewLifecycleOwner) { show ->
            mainViewModel.setFavourites(show)
        }

        // pinError is a LiveEvent, so each failed PIN reaches the observer once.
        devicesViewModel.pinError.observe(viewLifecycleOwner) { result ->
            if (result.kind == PinErrorKind.WRONG_PIN) {
                // A wrong PIN opens PIN entry, whose listener retries the action with the new PIN.
                showRestartDialog(result)
            } else if (result.kind == PinErrorKind.ERROR) {
                result.code
                // The device name is passed as the message text id.
                showErrorDialog(null, result.deviceName)
            }
        }
        // a widget's button: its lock action runs as the list's own swipe does
        mainViewModel.stateLive.observe(viewLifecycleOwner) {
            showLockAction(it)
        }
        // Reloads the list for the device id sent by the widget.
        mainViewModel.widgetNukiIdLive.observe(viewLifecycleOwner) {
            devicesViewModel.reloadListForNukiDevice(it)
        }
        mainViewModel.favouritesSwitchLive.observe(viewLifecycleOwner) { visible ->
            devicesViewModel.onFavouritesChanged(visible)
        }
        refreshState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes later binding reads throw, which is why
        // presentBottomSheet checks _binding first.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The sheets are dismissed and the updates stopped on every pause; onResume starts them
        // again through refreshState.
        closeAllSheets(true)
        devicesViewModel.stopUpdates()
        wearSync?.stop(activity)
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    /**
     * Shows textId as the message with a single OK button that has no action.
     */
    private fun showErrorDialog(errorDetails: ErrorDetails?, textId: Int) {
        DialogBuilder(activity).setMessage(textId)
            .setCounts(null, null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(authReceiver)
    }

    /**
     * Status updates refresh one adapter row; list updates reload the whole list.
     */
    private inner class AuthStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "io.obdavia.AUTH_STATUS_UPDATED" -> {
                    // -1 means the intent carried no nukiId, so nothing is refreshed.
                    val nukiId = intent.getIntExtra("nukiId", -1)
                    if (nukiId != -1) {
                        adapter?.refreshItem(nukiId)
                    }
                }
                "io.obdavia.AUTH_LIST_UPDATED" -> {
                    devicesViewModel.updateList()
                }
            }
        }
    }

    /**
     * Holds the failed result and the fragment so that the PIN dialog can retry the action through
     * its view model.
     */
    private class PinConfirmListener(
        private val restartDeviceResult: PinError,
        private val fragment: NukiDevicesFragment
    ) : PinDialog.PinCallback {
        override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
            // Only a remembered PIN is stored on the device's authorization and saved, before the
            // retry.
            if (remember) {
                val device = AuthorizationStore.getById(restartDeviceResult.nukiId)
                device.setPinValue(newPin)
                AuthorizationStore.save(device)
            }
            // The retry always uses newPin, whether or not it was remembered.
            fragment.devicesViewModel.retryWithPin(restartDeviceResult.nukiId, newPin)
        }

        /**
         * Cancelling the PIN dialog does nothing.
         */
        override fun onCanceled() {

        }
    }

    companion object {
        // embeds the non-cancelable sheet into the bottom sheet container of the layout
        private fun presentBottomSheet(fragment: NukiDevicesFragment, sheetDialog: DeviceActionsBottomSheet) {
            // The view may have been destroyed between the post and this call.
            if (fragment._binding == null) {
                return
            }
            // The sheet is pinned collapsed: it cannot be hidden or dragged.
            val behavior = BottomSheetBehavior.from(fragment.binding.bottomSheet).apply {
                state = BottomSheetBehavior.STATE_COLLAPSED
                isHideable = false
                isDraggable = false
            }
            // Uses the root height measured by the time the posted call runs.
            sheetDialog.setFullHeight(fragment.binding.root.height)
            sheetDialog.setBottomSheetBehavior(behavior)
            sheetDialog.isCancelable = false
            // A commit after state loss throws IllegalStateException; it is caught and only
            // logged, so no sheet is shown.
            try {
                fragment.childFragmentManager.beginTransaction().replace(fragment.binding.bottomSheetContainer.id, sheetDialog, "bottom_sheet_one")
.addToBackStack(null)
.commit()
            } catch (e: IllegalStateException) {
                fragment.logger.debug("caught illegal state exception while committing transaction")
            }
        }

        /**
         * Shows the sheet as a dialog under the tag "bottom_sheet_list".
         */
        private fun showSheetList(nukiId: Int, fragment: NukiDevicesFragment) {
            DeviceActionsBottomSheet.newInstance(nukiId, fragment.sheetListener)
                .show(fragment.childFragmentManager, "bottom_sheet_list")
            // Runs the show transaction right away, so the sheet is attached before this method
            // returns.
            fragment.childFragmentManager.executePendingTransactions()
        }
    }
}
