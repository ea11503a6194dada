package io.obdavia.keypad.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.FaqRepository
import io.obdavia.FragmentHelpers
import io.obdavia.FragmentKeypadPairingBinding
import io.obdavia.HelpLauncher
import io.obdavia.KeypadPairingHiltFragment
import io.obdavia.R
import io.obdavia.TextAnimations
import io.obdavia.TitleSetter
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadPairingViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * A fragment used to pair a keypad.
 *
 * The fragment displays different status messages.
 *
 * The fragment references the [KeypadActivityViewModel] of the hosting activity.
 *
 */
@AndroidEntryPoint
class KeypadPairingFragment : KeypadPairingHiltFragment(), View.OnClickListener {

    companion object{
        const val HIDDEN_VISIBILITY = View.GONE
    }
    private var scanningDrawable: AnimatedVectorDrawableCompat? = null
    private var notFoundDrawable: AnimatedVectorDrawableCompat? = null
    private var pairingDrawable: AnimatedVectorDrawableCompat? = null
    private var successDrawable: AnimatedVectorDrawableCompat? = null

    private val activityViewModel: KeypadActivityViewModel by activityViewModels()
    val pairingViewModel: KeypadPairingViewModel by viewModels()

    private val logger: Logger = TaggedLogger.getLogger(KeypadPairingFragment::class.java, "ui")
    lateinit var binding: FragmentKeypadPairingBinding


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        pairingViewModel.startPairingEvent.observe(viewLifecycleOwner) { activityViewModel.onStartPairing() }
        pairingViewModel.stopPairingEvent.observe(viewLifecycleOwner) { activityViewModel.onStopPairing() }
        pairingViewModel.viewState.observe(viewLifecycleOwner) { handlePairingEvent(Event2(it)) }

        // just set the views auth
        activityViewModel.keypadAuthLiveData?.value?.let { pairingViewModel.setKeypadAuth(it) }
        pairingViewModel.keypadAuth.observe(viewLifecycleOwner) { activityViewModel.setKeypadAuth(it) }
        // This requires the activity to have published a Nuki id before the fragment's activity is
        // created. A null value throws here.
        pairingViewModel.authCode = activityViewModel.nukiIdLiveData.value!!
        pairingViewModel.pinCode = activityViewModel.securityPin
        // The step is copied from the activity, so a recreated fragment resumes at the same step
        // instead of restarting the flow.
        pairingViewModel.setPendingAction(activityViewModel.currentStep)

        pairingViewModel.activityState.observe(viewLifecycleOwner) { handleActivityEvent(Event2(it)) }
        activityViewModel.bluetoothEnabledLiveData.observe(viewLifecycleOwner) {
            if (logger.isInfoEnabled)
                logger.info("received bluetooth state, enabled = $it")
            pairingViewModel.setPermissionGranted(it)
        }

        activityViewModel.locationAccuracyLiveData.observe(viewLifecycleOwner) {
            if (logger.isInfoEnabled)
                logger.info("received location accuracy, value = $it")
            pairingViewModel.setPermissionResult(it)

            // In the tap-to-unlock flow, every location accuracy update restarts pairing, passing
            // along whether this is a factory reset. The other flows only pass the accuracy on.
            if (activityViewModel.tapToUnlock) {
                pairingViewModel.startScanning(activityViewModel.isFactoryReset)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is treated as a request to choose a different device, whatever the result
        // code or data.
        if (requestCode == 1) {
            activityViewModel.postAction(KeypadActivityViewModel.ViewAction.CHOOSE_DIFFERENT_DEVICE)
        }
    }

    /**
     * Called when a view is clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View) {
        when {
            view == binding.helpButton -> {
                HelpLauncher().launch(
                    requireActivity(),
                    pairingViewModel.appendUtmParams(
                        getString(R.string.keypad_pairing_help_url),
                        activityViewModel.entryPoint
                    )
                )
            }
            view == binding.checklistButton -> {
                // Leaving through the checklist button reports a keypad as added before the
                // activity finishes.
                activityViewModel.trackAddKeypad(true)
                requireActivity().finish()
            }
            view == binding.startButton -> {
                pairingViewModel.startScanning()
            }
        }
    }

    /**
     * Called to do initial creation of a fragment. This is called after onAttach and before onCreateView.
     *
     * Note that this can be called while the fragment's activity is still in the process of being created. As such,
     * you can not rely on things like the activity's content view hierarchy being initialized at this point. If you
     * want to do work once the activity itself is created, see onActivityCreated(Bundle).
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Initialize the contents of the Fragment host's standard options menu. Called only once, the first time the
     * options menu is displayed to give the fragment a chance to add its menu items.
     *
     * @param menu The options menu in which you place your items.
     * @param inflater The inflater to use to inflate the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_pairing, menu)
        // The help item is set up with its custom layout only in the INITIAL step. In every other
        // step it stays in the menu but is hidden.
        if (pairingViewModel.viewData.viewState === KeypadPairingViewModel.ViewState.INITIAL) {
            FragmentHelpers.setupMenuItem(this, menu, R.id.help_item, R.layout.menu_item_help)
        } else {
            menu.findItem(R.id.help_item).isVisible = false
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment,
     *
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment
     * should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     * given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentKeypadPairingBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    /**
     * This hook is called whenever an item in your options menu is selected. The default implementation simply returns
     * false to have the normal processing happen (calling the item's Runnable or sending a message to its Handler as
     * appropriate). You can use this method for any items for which you would like to do processing without those other
     * facilities.
     *
     * @param item The menu item that was selected.
     * @return Return false to allow normal menu processing to proceed, true to consume it here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help_item) {
            ZendeskHelpCenterActivity.start(
                requireContext(),
                FaqRepository.HelpConfigSource.getConfig().helpCenterId,
                getString(R.string.faq_path_key_nuki_keypad)
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called when the fragment is no longer resumed.  This is generally tied to Activity.onPause of the containing
     * Activity's lifecycle.
     */
    override fun onPause() {
        super.onPause()
        // Pairing is stopped whenever the fragment leaves the foreground. onResume starts scanning
        // again, so going to the background and returning restarts from scanning.
        pairingViewModel.stopPairing()
    }

    /**
     * Called when the fragment is visible to the user and actively running. This is generally tied to
     * Activity.onResume of the containing Activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()

        (requireActivity() as TitleSetter).onTextChanged2(
            if (activityViewModel.isFactoryReset)
                getString(R.string.unpair_nuki_keypad_headline3)
            else
                getString(R.string.pairing_nuki_keypad_headline2)
        )
        // Scanning starts on every resume, after the title is set. The title depends on whether
        // this is a factory reset.
        pairingViewModel.startScanning()
    }

    /**
     * Called immediately after onCreateView has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely
     * created. The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by onCreateView.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     * given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The drawables are created per view, so their callbacks below capture this fragment's
        // binding and view model. A null result only skips the matching animation, because every
        // use goes through a safe call.
        scanningDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.animated_b_scanning)
        notFoundDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.animated_g_failed)
        pairingDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.animated_g_failed)
        successDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.animated_d_connected)

        successDrawable?.apply {
            this.registerAnimationCallback(object : AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)

                    // Restarting from its own end callback makes the success animation loop for as
                    // long as it stays started. Only stop(), called from stopAnimations, ends the
                    // loop.
                    successDrawable?.start()
                }
            })
        }

        pairingDrawable?.apply {
            this.registerAnimationCallback(object : AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)

                    // The pairing animation hands over to the success animation once it finishes.
                    // The image view then shows the looping success drawable until the next
                    // pairing state replaces it.
                    binding.statusImage.setImageDrawable(successDrawable)
                    successDrawable?.start()
                }
            })
        }

        scanningDrawable?.apply {
            this.registerAnimationCallback(object : AnimationCallback() {

                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    // report the scan timeout shortly after the scanning animation has ended
                    val handler = Handler(Looper.getMainLooper())
                    // The delay runs on the main looper, so onScanTimeout reaches the view model
                    // on the UI thread about half a second after the scanning animation finishes.
                    // The end of that animation, not a separate timer here, is what marks the scan
                    // as timed out.
                    handler.postDelayed({ pairingViewModel.onScanTimeout() }, 500)
                }
            })
        }

        with(binding) {
            helpButton.setOnClickListener(this@KeypadPairingFragment)
            checklistButton.setOnClickListener(this@KeypadPairingFragment)
            startButton.setOnClickListener(this@KeypadPairingFragment)
            statusButton.setOnClickListener(this@KeypadPairingFragment)
        }
    }


    private fun handlePairingEvent(event: Event2<KeypadPairingViewModel.ViewData>) {
        // Each state is handled at most once, so a state that was already consumed is not replayed
        // when the view lifecycle re-subscribes. Without this, dialogs would reappear and
        // startPairing would run again.
        event.getContentIfNotHandled()?.let { state ->
            requireActivity().invalidateOptionsMenu()
            // All animations are stopped before the new step chooses its drawable. This keeps a
            // looping success animation or a pending scanning end from carrying over into the next
            // state.
            stopAnimations()
            when (state.viewState) {
                KeypadPairingViewModel.ViewState.ERROR_WRONG_KEYPAD -> showWrongKeypadDialog()
                KeypadPairingViewModel.ViewState.INITIAL -> {
                    binding.statusImage.setImageResource(R.drawable.static_c_connected)

                    // In the tap-to-unlock flow, the INITIAL step shows no start, help or
                    // checklist button and already shows the scanning headline. The other flows
                    // show either help or checklist, depending on isChecklist, and never both.
                    if (activityViewModel.tapToUnlock) {
                        binding.helpButton.visibility = HIDDEN_VISIBILITY
                        binding.checklistButton.visibility = HIDDEN_VISIBILITY
                        // INVISIBLE, unlike GONE, keeps the button's space in the layout. The
                        // start button and the status button therefore swap without shifting the
                        // layout.
                        binding.startButton.visibility = View.INVISIBLE
                        binding.statusButton.visibility = View.VISIBLE
                        binding.title.setText(R.string.phone_keypad_headline_scanning)
                    } else {
                        binding.helpButton.visibility = if (activityViewModel.isChecklist)
                            HIDDEN_VISIBILITY
                        else
                            View.VISIBLE
                        binding.checklistButton.visibility =
                            if (activityViewModel.isChecklist)
                                View.VISIBLE
                            else
                                HIDDEN_VISIBILITY
                        binding.startButton.visibility = View.VISIBLE
                        binding.statusButton.visibility = View.INVISIBLE
                        binding.title.setText(R.string.phone_keypad_headline)
                    }
                }
                KeypadPairingViewModel.ViewState.NOT_FOUND -> {
                    TextAnimations.animateText(
                        binding.title, R.string.phone_keypad_headline_not_found
                    )
                    binding.statusImage.setImageDrawable(notFoundDrawable)
                    notFoundDrawable?.start()
                    // The not-found dialog offers a retry or a cancel. It cannot be dismissed any
                    // other way, because it is not cancelable.
                    showNotFoundDialog(state.error)
                }
                KeypadPairingViewModel.ViewState.PAIRING_FAILED -> {
                    showPairingFailedDialog(state.error)
                }
                KeypadPairingViewModel.ViewState.PAIRING -> {
                    binding.statusImage.setImageDrawable(pairingDrawable)
                    binding.helpButton.visibility = View.INVISIBLE
                    binding.checklistButton.visibility = HIDDEN_VISIBILITY
                    binding.startButton.visibility = View.INVISIBLE
                    binding.statusButton.visibility = View.VISIBLE
                    TextAnimations.animateText(
                        binding.title, R.string.phone_keypad_headline_pairing
                    )
                    binding.statusButton.setText(R.string.connecting_headline2)
                    pairingDrawable?.start()
                    // The pairing call starts from the UI when the PAIRING step is shown, not from
                    // the view model's own transition. Any path that reaches PAIRING therefore
                    // also starts the pairing.
                    pairingViewModel.authorize()
                }
                KeypadPairingViewModel.ViewState.SCANNING -> {
                    binding.statusImage.setImageDrawable(scanningDrawable)
                    binding.helpButton.visibility = View.INVISIBLE
                    binding.checklistButton.visibility = HIDDEN_VISIBILITY
                    binding.startButton.visibility = View.INVISIBLE
                    binding.statusButton.visibility = View.VISIBLE
                    TextAnimations.animateText(
                        binding.title, R.string.phone_keypad_headline_scanning
                    )
                    scanningDrawable?.start()
                }
                KeypadPairingViewModel.ViewState.SL1_INCOMPATIBILITY_ERROR ->
                    showSl1IncompatibilityDialog()
            }
        }
    }

    fun handleActivityEvent(event: Event2<KeypadActivityViewModel.ViewAction>) {
        event.getContentIfNotHandled()?.let {
            // Actions from the pairing view model are forwarded to the activity at most once each.
            activityViewModel.postAction(it)
        }
    }

    fun showPairingFailedDialog(error: KeypadPairingViewModel.Error?) {
        val dialog = DialogBuilder(requireContext())
            .setTitle(R.string.phone_keypad_headline_failed)
            .setMessage(R.string.drawer_pairing_failed_message)
            .setSecondaryCount(error?.internal)
            .setPrimaryCount(error?.detailed)
            .setCancelable(false)
            .setPositiveButton(
                R.string.button_label_generic_retry
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                pairingViewModel.authorize()
            }
            .setNegativeButton(
                R.string.button_label_generic_cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // In the tap-to-unlock flow, cancelling ends the activity. Elsewhere, the user
                // goes back to scanning.
                if (activityViewModel.tapToUnlock) {
                    requireActivity().finish()
                } else {
                    pairingViewModel.startScanning()
                }
            }
            .create()
        dialog.show()
    }

    fun showNotFoundDialog(error: KeypadPairingViewModel.Error?) {
        val dialog = DialogBuilder(requireContext())
            .setTitle(R.string.phone_keypad_headline_not_found)
            .setMessage(R.string.drawer_pairing_failed_message)
            .setSecondaryCount(error?.internal)
            .setPrimaryCount(error?.detailed)
            .setCancelable(false)
            .setPositiveButton(
                R.string.button_label_generic_retry
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()

                pairingViewModel.startScanning(activityViewModel.isFactoryReset)
            }
            .setNegativeButton(
                R.string.button_label_generic_cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Pairing is stopped before the next action, so a cancel never leaves a pairing
                // attempt running under a new scan or a finishing activity.
                pairingViewModel.stopPairing()
                if (activityViewModel.tapToUnlock) {
                    requireActivity().finish()
                } else {
                    pairingViewModel.startScanning()
                }
            }
            .create()
        dialog.show()
    }

    fun showSl1IncompatibilityDialog() {
        val dialog = DialogBuilder(requireContext())
            .setTitle(R.string.phone_keypad_sl1_headline)
            .setMessage(R.string.phone_keypad_sl1_message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.button_label_generic_details
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Both buttons reset to scanning first. The details button then opens the help
                // page, and cancel asks the activity to choose a different device.
                pairingViewModel.stopPairing()
                pairingViewModel.startScanning()
                HelpLauncher().launch(
                    requireContext(),
                    getString(R.string.faq_path_key_bridge_keypad)
                )
            }
            .setNegativeButton(
                R.string.button_label_generic_cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                pairingViewModel.stopPairing()
                pairingViewModel.startScanning()
                activityViewModel.postAction(KeypadActivityViewModel.ViewAction.CHOOSE_DIFFERENT_DEVICE)
            }
            .create()
        dialog.show()
    }


    fun showWrongKeypadDialog() {
        val dialog = DialogBuilder(requireContext())
            .setTitle(R.string.wrong_keypad_title)
            .setMessage(R.string.wrong_keypad_message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.wrong_keypad_button
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The only way out of the wrong-keypad dialog is to finish the activity.
                requireActivity().finish()
            }
            .create()
        dialog.show()
    }

    /**
     * Stops all currently playing animations.
     */
    fun stopAnimations() {
        // The drawable currently shown is stopped even when it is not one of the four fields, for
        // example a drawable set by resource.
        val image: Drawable? = binding.statusImage.drawable
        if (image is Animatable) {
            image.stop()
        }
        notFoundDrawable?.stop()
        scanningDrawable?.stop()
        successDrawable?.stop()
        pairingDrawable?.stop()
    }
}
