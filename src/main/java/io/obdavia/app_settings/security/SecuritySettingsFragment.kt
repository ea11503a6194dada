/*
 * Renders the security settings screen: a door warning status picker, a biometric authentication
 * toggle and a toolbar menu entry that opens the data and privacy dialog. Every choice is written
 * straight to the shared Preferences, and the status rows are redrawn from the stored value rather
 * than from the click. The view binding exists only between onCreateView and onDestroyView.
 * onCreateView wires the status clicks and draws the initial status. onViewCreated then adds the
 * menu and the biometric toggle. A SecuritySettingsViewModel scoped to this fragment supplies
 * devicesInApp, which shows or hides the door warning settings block.
 */
package io.obdavia.app_settings.security

import androidx.core.content.res.ResourcesCompat
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.App
import androidx.core.graphics.drawable.DrawableCompat
import io.obdavia.DataPrivacyDialog
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import io.obdavia.Preferences
import io.obdavia.ResourceIds13
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.ResourceIds9
import io.obdavia.SecuritySettingsBaseFragment
import io.obdavia.SecuritySettingsBinding
import io.obdavia.StringResourceIds2
import io.obdavia.TextChangeListener
import androidx.core.view.MenuProvider
import io.obdavia.app_settings.security.viewmodel.SecuritySettingsViewModel
import io.obdavia.hide
import io.obdavia.show
import io.obdavia.ui.view.settings.ToggleSettingView
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SecuritySettingsFragment : SecuritySettingsBaseFragment() {

    val logger: Logger = TaggedLogger.getLogger(SecuritySettingsFragment::class.java, "ui")

    private var binding: SecuritySettingsBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView; callbacks that run outside that window
     * throw a NullPointerException.
     */
    private val getBinding: SecuritySettingsBinding get() = binding!!

    // view model scoped to this fragment
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * Because the owner is this fragment, the view model lives in the fragment's own
     * ViewModelStore. It survives configuration changes and is cleared only when the fragment is
     * finally destroyed. It is created on the first getViewModel read, in onCreateView.
     */
    private val viewModelLazy: Lazy<SecuritySettingsViewModel> = createViewModelLazy(
            SecuritySettingsViewModel::class,
            storeProducer = { ownerLazy.value.viewModelStore },
            factoryProducer = {
                (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                        ?: defaultViewModelProviderFactory
            },
            extrasProducer = {
                (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                        ?: CreationExtras.Empty
            }
    )
    private val getViewModel: SecuritySettingsViewModel get() = viewModelLazy.value

    /**
     * Fetched once when the fragment is constructed; both the door warning status and the
     * biometric flag on this screen are read from and written to it.
     */
    val preferences: Preferences = App.getPreferences()

    private fun registerMenuProvider() {
        // shows the data and privacy dialog from the toolbar menu
        val activity = requireActivity() as? FragmentActivity
        // Tied to viewLifecycleOwner at RESUMED, so the item is shown only while the view is
        // resumed. The provider is removed when the view is destroyed, and a recreated view does
        // not stack a second provider.
        activity?.addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    // Returning true consumes the click; false lets the activity or other
                    // providers handle the item.
                    ResourceIds9.O5 -> {
                        DataPrivacyDialog.newInstance(
                                ResourceIds14.Kc,
                                ResourceIds14.CS
                        ).show(
                                parentFragmentManager, "dataAndPrivacy"
                        )
                        true
                    }
                    else -> false
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(StringResourceIds2.m, menu)
            }
        }, this@SecuritySettingsFragment.viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    // click handlers for the door warning status options
    private fun selectStatusZero(view: View) {
        updateStatus(0)
    }

    private fun selectStatusOne(view: View) {
        updateStatus(1)
    }

    private fun selectStatusTwo(view: View) {
        // Status 2 is stored only while the far-away door warning is enabled; otherwise the click
        // does nothing and the previous status remains.
        if (App.isFarAwayDoorWarningEnabled()) {
            updateStatus(2)
        }
    }

    private fun onBiometricToggled(
            viewBinding: SecuritySettingsBinding,
            view: ToggleSettingView,
            checked: Boolean
    ) {
        // Enabling requires a secure keyguard, meaning a PIN, pattern or password is set; only
        // then is the preference written as true.
        if (checked) {
            val keyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (keyguardManager.isKeyguardSecure) {
                logger.debug("Enabled biometric authentication")
                preferences.setBiometricEnabled(true)
            } else {
                logger.debug("Biometric authentication not enabled as no display lock is set on device")
                // The toggle is switched back off and the preference is not written, so the stored
                // value is not changed by this attempt.
                viewBinding.biometricToggle.setToggleChecked(false)

                // The positive button sends the user to the system security settings to set a
                // screen lock; cancel only dismisses the dialog.
                val dialog = MaterialAlertDialogBuilder(requireContext())
                        .setMessage(ResourceIds14.eB)
                        .setPositiveButton(ResourceIds14.fB, ::openSecuritySettings)
                        .setNegativeButton(android.R.string.cancel, null)
                dialog.show()
            }
        } else {
            if (logger.isDebugEnabled) logger.debug("Disabled biometric authentication")
            preferences.setBiometricEnabled(false)
        }
    }

    private fun openSecuritySettings(dialog: DialogInterface, which: Int) {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    /**
     * A non-null value is saved first, and the icons are then redrawn from the stored value. For
     * example, updateStatus(1) stores 1, hides all three icons, then shows only selectStatusOne's
     * icon. A stored value outside 0 to 2 leaves every icon hidden.
     */
    private fun updateStatus(newStatus: Int?) {
        newStatus?.let {
            preferences.setDoorWarningStatus(it)
        }
        val viewBinding = getBinding
        viewBinding.selectStatusZero.setIconVisible(false)
        viewBinding.selectStatusOne.setIconVisible(false)
        viewBinding.selectOpenDoorWarningTypeFarAway.setIconVisible(false)
        when (preferences.getDoorWarningStatus()) {
            0 -> viewBinding.selectStatusZero.setIconVisible(true)
            1 -> viewBinding.selectStatusOne.setIconVisible(true)
            2 -> viewBinding.selectOpenDoorWarningTypeFarAway.setIconVisible(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SecuritySettingsBinding.inflate(inflater, container, false)
        val viewBinding = getBinding
        viewBinding.selectStatusZero.setOnClickListener(::selectStatusZero)
        viewBinding.selectStatusOne.setOnClickListener(::selectStatusOne)
        viewBinding.selectOpenDoorWarningTypeFarAway.setOnClickListener(::selectStatusTwo)
        // One tinted drawable is shared by all rows. If the lookup returns null, no row gets a
        // drawable and the far-away row is not hidden either.
        val notificationIcon = ResourcesCompat.getDrawable(resources, ResourceIds3.F0, null)
        notificationIcon?.let {
            DrawableCompat.setTint(it, resources.getColor(ResourceIds13.L))
            viewBinding.selectStatusZero.setNotificationDrawable(it)
            viewBinding.selectStatusOne.setNotificationDrawable(it)

            if (App.isFarAwayDoorWarningEnabled()) {
                // show far away warning type
                viewBinding.selectOpenDoorWarningTypeFarAway.setNotificationDrawable(it)
            } else {
                // hide far away warning type
                viewBinding.selectOpenDoorWarningTypeFarAway.hide()
            }
        }
        // LiveData delivers only while the view lifecycle is at least started, so getBinding is
        // non-null here. A value of true hides the door warning settings block, and false shows
        // it.
        getViewModel.devicesInApp.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                getBinding.openDoorWarningSettings.hide()
            } else {
                getBinding.openDoorWarningSettings.show()
            }
        })

        // Passing null draws the current stored status without writing a new one.
        updateStatus(null)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared when the view is destroyed so the binding does not outlive the view hierarchy
        // while the fragment stays on the back stack.
        binding = null
    }

    /**
     * The title is pushed to the host activity only if it implements TextChangeListener; any other
     * host gets no title update.
     */
    override fun onResume() {
        super.onResume()

        (activity as? TextChangeListener)?.onTextChanged2(getString(ResourceIds14.Fd))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here rather than in onCreate because viewLifecycleOwner only exists once the
        // view has been created.
        registerMenuProvider()

        val viewBinding = getBinding
        // The stored state is applied before the listener is attached, so loading it from
        // preferences is not handled as a user toggle.
        viewBinding.biometricToggle.setToggleChecked(preferences.isBiometricEnabled())
        viewBinding.biometricToggle.setOnToggleCheckedListener { biometricView, checked ->
            onBiometricToggled(viewBinding, biometricView, checked)
        }
    }
}
