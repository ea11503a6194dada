/*
 * Shows a recycler list together with two prompt cards that launch the battery wizard and the
 * auto-unlock wizard, and switches the list area among three views: progress, list and empty. The
 * binding is created in onCreateView, and every other method reads it, so callers (including
 * subclasses) may only use them once the view exists. onViewCreated sets up the list's layout and
 * divider, hides the auto-unlock card when the device or store conditions rule it out, and wires
 * that card's button.
 */
package io.obdavia.help.ui.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.App
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AuthorizationStore
import io.obdavia.BaseFragment
import io.obdavia.ListDividerDecoration
import io.obdavia.R
import io.obdavia.TransitionAnimations
import io.obdavia.WizardPromptBinding
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity

open class WizardPromptFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WizardPromptBinding

    fun onBatteryWizardClick(view: View) {
        val intent = Intent(context, BatteryWizardActivity::class.java)
        // The wizard receives the fixed value 0 under auth_nuki_id; no device id is read on this
        // screen.
        intent.putExtra("auth_nuki_id", 0)
        // With no attached context the call is skipped and nothing starts.
        context?.startActivity(intent)
    }

    fun onAutoUnlockClick(view: View) {
        openAutoUnlockWizard()
    }

    fun openAutoUnlockWizard() {
        val intent = Intent(context, AutoUnlockWizardActivity::class.java)
        intent.putExtra("nukiId", 0)
        // The auto-unlock wizard gets nukiId 0 and origin 1 as fixed values.
        intent.putExtra("origin", 1)
        context?.let {
            // Starts the wizard with the enter and exit animations from TransitionAnimations
            // instead of the default transition.
            it.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    it,
                    TransitionAnimations.enter,
                    TransitionAnimations.exit
                ).toBundle()
            )
        }
    }

    fun bindBatteryButton() {
        // The button sits inside the included battery card layout, so it is looked up from that
        // card's root.
        binding.batteryWizardInfo.root.findViewById<Button>(R.id.btn_battery_wizard).setOnClickListener {
            onBatteryWizardClick(
                it
            )
        }
    }

    fun showError() {
        // showLoadingState hides the progress and list views and shows emptyView, so the empty
        // view stays behind the dialog.
        showLoadingState()
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(R.string.S_endUserError)
                .setMessage(R.string.S_noConnection)
                .setPositiveButton(
                    R.string.OK, null
                )
                .show()
        }
    }

    fun setBatteryVisible(visible: Boolean) {
        binding.batteryWizardInfo.root.visibility = if (visible) View.VISIBLE else View.GONE
        // This runs on every call; setOnClickListener replaces any earlier listener, so the button
        // keeps a single handler.
        bindBatteryButton()
    }

    fun setAutoUnlockVisible(visible: Boolean) {
        binding.autoUnlockInfo.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Each of the three state methods makes exactly one of progressView, recyclerView and
     * emptyView visible and hides the other two.
     */
    fun showLoadingState() {
        binding.progressView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
    }

    fun showContent() {
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.progressView.visibility = View.VISIBLE
    }

    fun showList() {
        binding.progressView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WizardPromptBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = linearLayoutManager

        val dividerItemDecoration =
            ListDividerDecoration(
                context,
                R.drawable.divider
            )
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // The card is hidden if every stored device is type D or the app reports no auto-unlock
        // support; otherwise it keeps its layout visibility.
        if (AuthorizationStore.allDevicesTypeD() || !App.isAutoUnlockSupported()) {
            binding.autoUnlockInfo.root.visibility = View.GONE
        }
        // The listener is attached even when the card is hidden.
        binding.autoUnlockInfo.root.findViewById<Button>(R.id.btn_get_auto_unlock).setOnClickListener {
            onAutoUnlockClick(it)
        }
    }
}
