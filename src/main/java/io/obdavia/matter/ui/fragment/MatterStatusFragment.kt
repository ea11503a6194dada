/*
 * Runs the Matter status screen: button and menu clicks go to a fragment-scoped status view model,
 * and the fragment renders what that model publishes through LiveData, one-shot events and a
 * Compose dialog flow. The activity-scoped configuration view model supplies the flow origin and
 * the Matter state and receives navigation requests, so the two models are joined only through
 * this fragment. Binding work is valid only between onCreateView and onDestroyView, and every
 * observer uses viewLifecycleOwner so its callbacks stop with the view. A single progress dialog
 * is reused across progress events and dismissed when the view is destroyed.
 */
package io.obdavia.matter.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import io.obdavia.HiltMatterStatusFragmentBase
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AlertDialogData
import io.obdavia.AnalyticsLogger
import io.obdavia.DialogBuilder
import io.obdavia.DialogHost
import io.obdavia.DialogState
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.HtmlTextHelper
import io.obdavia.MatterStatusBinding
import io.obdavia.MatterStatusUiData
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.ScreenViewTracker
import io.obdavia.ViewVisibility
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterStatusViewModel
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import javax.inject.Inject
import org.apache.log4j.Logger

@AndroidEntryPoint
class MatterStatusFragment : HiltMatterStatusFragmentBase() {

    /**
     * Created lazily by showProgress and reused for every later progress event; cleared in
     * onDestroyView so a new view starts without it.
     */
    private var progressDialog: ProgressDialog? = null
    private var menuProvider: MenuProvider? = null
    /**
     * Holds the info box's own background, captured the first time bindStatusUi shows a custom
     * info box, so it can be put back after being cleared; reset with the view so a recreated
     * view's background is captured again.
     */
    private var infoBoxBackground: Drawable? = null
    private var _binding: MatterStatusBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it may only be used while a
     * view exists.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    private val logger = Logger.getLogger(MatterStatusFragment::class.java)

    /**
     * Shared with the hosting activity, while statusViewModel below lives and dies with this
     * fragment.
     */
    private val configViewModel by activityViewModels<MatterConfigurationActivityViewModel>()
    private val statusViewModel by viewModels<MatterStatusViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = MatterStatusBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed before the reference is dropped so no dialog window stays attached to the
        // destroyed view.
        progressDialog?.dismiss()
        progressDialog = null
        infoBoxBackground = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // we are not interested in binding references anymore
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume with viewLifecycleOwner; the previous pass's observer is
        // removed first. Matches only the CHECKLIST origin; any other origin passes false.
        configViewModel.originLiveData.removeObservers(viewLifecycleOwner)
        configViewModel.originLiveData.observe(viewLifecycleOwner) { origin ->
            statusViewModel.updateRmaState(origin == MatterConfigurationActivityViewModel.FlowOrigin.CHECKLIST)
        }
        // Logged on each resume, so coming back to this screen counts as a new screen view.
        ScreenViewTracker(analyticsLogger)
            .logScreenView(ScreenViewTracker.ScreenName.MATTER_STATUS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing RESUMED to addMenuProvider means these items are inflated and handled only while
        // the view lifecycle is at least resumed.
        val provider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_matter_status, menu)
                statusViewModel.getRemoteAccessLoading().observe(viewLifecycleOwner) {
                    // The safe call makes this a no-op if the inflated menu has no remote access
                    // item.
                    menu.findItem(R.id.action_remote_access)?.isVisible = it
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_help -> {
                        ZendeskHelpCenterActivity.launchArticle(
                            requireContext(),
                            14596875392017
                        )
                    }

                    R.id.action_remote_access -> {
                        statusViewModel.displayRMABottomSheet()
                    }
                }
                // Returns true for every item, including unmatched ids, so any selection is
                // reported as consumed.
                return true
            }
        }
        menuProvider = provider
        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed and a
        // recreated view does not add a second copy of the items.
        requireActivity().addMenuProvider(provider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding.toggleRemoteAccess.setOnClickListener {
            // The toggle's checked state is read at click time and handed to the view model.
            statusViewModel.onRemoteAccessToggled(binding.toggleRemoteAccess.isToggleChecked())
        }
        binding.btnEnableCommissioning.setOnClickListener {
            statusViewModel.enableCommissioningMode()
        }
        binding.btnDeleteMatter.setOnClickListener {
            statusViewModel.showDeleteMatterDialog()
        }

        statusViewModel.uiStateLiveData().observe(viewLifecycleOwner) {
            bindStatusUi(it)
        }
        statusViewModel.snackbarEvent().observe(viewLifecycleOwner) {
            // Each event is acted on only when contentIfNotHandled yields a value; a null result
            // does nothing.
            it.contentIfNotHandled?.let { dialogData ->
                handleProgress(dialogData)
            }
        }
        statusViewModel.bridgeDialogEvent().observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { dialogData ->
                showSimpleDialog(dialogData)
            }
        }
        statusViewModel.errorDialogEvent().observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { dialogData ->
                showListDialog(dialogData)
            }
        }
        statusViewModel.navigationEvent().observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { destination ->
                configViewModel.navigateTo(destination)
            }
        }
        statusViewModel.getDoneEvent().observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.run {
                activity?.finish()
            }
        }
        statusViewModel.bottomSheetLiveData().observe(viewLifecycleOwner) {
            // Data present swaps the remote access toggle for the info box; null swaps them back.
            if (it != null) {
                ViewVisibility.show(binding.infoBox)
                ViewVisibility.hide(binding.toggleRemoteAccess)
                binding.infoBox.setData(it.toInfoBox())
            } else {
                ViewVisibility.hide(binding.infoBox)
                ViewVisibility.show(binding.toggleRemoteAccess)
            }
        }
        statusViewModel.analyticsIdEvent().observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let { id ->
                context?.let { context ->
                    ZendeskHelpCenterActivity.launchArticle(context, id)
                }
            }
        }
        configViewModel.matterStateLiveData.observe(viewLifecycleOwner) {
            // The alpha byte is masked off and the rest padded to six hex digits, so an opaque
            // 0xFF0000FF becomes "#0000FF"; both colors are resolved again on every state change.
            val titleBackgroundColor = String.format(
                "#%06X",
                ContextCompat.getColor(
                    requireContext(),
                    R.color.matter_status_title_background_color
                ) and 0xffffff
            )
            val titleTextColor = String.format(
                "#%06X",
                ContextCompat.getColor(
                    requireContext(),
                    R.color.matter_status_title_text_color
                ) and 0xffffff
            )
            statusViewModel.updateState(it, titleBackgroundColor, titleTextColor)
        }
        // The dialog flow is collected as Compose state, so a new value recomposes this content;
        // LaunchedEffect(Unit) starts collecting upselling emissions once and stops when the
        // composition is disposed.
        binding.composeView.setContent {
            val dialogState = statusViewModel.dialogFlow().collectAsState()
            LaunchedEffect(Unit) {
                statusViewModel.upsellingSharedFlow().collect {
                    // Each emission pairs the id (first) with the role (second) that
                    // openRemoteAccess passes on.
                    openRemoteAccess(it.first, it.second)
                }
            }
            // Nothing is drawn when the state is null or not visible; closing the dialog routes to
            // dismissBottomSheet.
            dialogState.value?.run {
                if (isVisible) {
                    DialogHost(this) { statusViewModel.dismissBottomSheet() }
                }
            }
        }
        // Runs after every observer above has been registered.
        binding.statusView.setLoading(false)
        configViewModel.activateMatter(false)
    }

    /**
     * Reuses one dialog: a showing one is dismissed and shown again with the new text, and it is
     * not cancelable, so back does not close it while work runs.
     */
    private fun showProgress(progressText: String) {
        if (progressDialog == null) {
            progressDialog =
                ProgressDialog(requireContext())
        }
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
            it.setMessage(progressText)
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * Does nothing if no dialog has been created yet or it is already hidden.
     */
    private fun dismissProgress() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Only parts with non-null text are added, so a null negativeButtonText gives a one-button
     * dialog; each button dismisses the dialog before running its callback.
     */
    private fun showSimpleDialog(dialogData: AlertDialogData) {
        val builder =
            MaterialAlertDialogBuilder(requireContext())
        dialogData.title?.let {
            builder.setTitle(it)
        }
        dialogData.description?.let {
            builder.setMessage(it)
        }
        dialogData.positiveButtonText?.let {
            builder.setPositiveButton(
                it
            ) { dialog, _ ->
                dialog.dismiss()
                dialogData.positiveButtonFunction.invoke()
            }
        }
        dialogData.negativeButtonText?.let {
            builder.setNegativeButton(it) { dialog, _ ->
                dialog.dismiss()
                dialogData.negativeButtonFunction.invoke()
            }
        }
        builder.show()
    }

    /**
     * Same layout rules as showSimpleDialog, but built with DialogBuilder, which gets both counts
     * from the analytics event, or null for both when the event is missing.
     */
    private fun showListDialog(dialogData: ErrorDialogData) {
        val builder =
            DialogBuilder(requireContext())
                .setPrimaryCount(dialogData.analyticsEvent?.primaryCount)
                .setSecondaryCount(dialogData.analyticsEvent?.secondaryCount)

        dialogData.title?.let {
            builder.setTitle(it)
        }
        dialogData.message?.let {
            builder.setMessage(it)
        }
        dialogData.positiveButtonText?.let {
            builder.setPositiveButton(it) { dialog, _ ->
                dialog.dismiss()
                dialogData.positiveAction.invoke()
            }
        }
        dialogData.negativeButtonText?.let {
            builder.setNegativeButton(it) { dialog, _ ->
                dialog.dismiss()
                dialogData.negativeAction.invoke()
            }
        }
        builder.show()
    }

    /**
     * The message is a string resource id resolved with getString; progress shows only when
     * visible and the message is set, and any other case, including visible with no message,
     * dismisses it.
     */
    private fun handleProgress(dialogData: DialogState2) {
        val progressText = dialogData.message
        if (dialogData.isVisible && progressText != null) {
            val text = getString(progressText)
            showProgress(text)
        } else {
            dismissProgress()
        }
    }

    /**
     * Which of the two optional parts is non-null decides whether the info box or the remote
     * access toggle is shown; if both are set the toggle block runs last and wins, and if neither
     * is set the views keep their previous visibility.
     */
    private fun bindStatusUi(matterStatusUiData: MatterStatusUiData) {
        binding.statusView.setData(matterStatusUiData.toggleMatterViewData)

        val bannerLayout = binding.bannerLayout
        if (matterStatusUiData.noRemoteAccessCustomInfoBox != null) {
            ViewVisibility.show(bannerLayout)
        } else {
            ViewVisibility.hide(bannerLayout)
        }

        matterStatusUiData.noRemoteAccessCustomInfoBox?.let {
            ViewVisibility.show(binding.noRemoteAccessInfoBox)
            ViewVisibility.hide(binding.toggleRemoteAccess)

            // Price views are shown when emphasized and hidden otherwise.
            if (it.emphasized) {
                ViewVisibility.show(binding.priceWrapper)
                ViewVisibility.show(binding.btnActivateNow)
            } else {
                ViewVisibility.hide(binding.priceWrapper)
                ViewVisibility.hide(binding.btnActivateNow)
            }

            // The background is cleared without the icon and restored when the icon is shown.
            if (infoBoxBackground == null) infoBoxBackground = binding.noRemoteAccessInfoBox.background
            // With showIcon false the box loses its background; a later bind with showIcon true
            // restores the captured one.
            binding.noRemoteAccessInfoBox.background = if (it.showIcon) infoBoxBackground else null

            ViewVisibility.hide(binding.remoteAccessInfoTitle)
            ViewVisibility.hide(binding.remoteAccessInfoDescription)

            // Replaced on each bind so the button always runs the latest data's onClick.
            binding.btnActivateNow.setOnClickListener { _ ->
                it.onClick.invoke()
            }

            val text = it.text
            // Inside this block it is the text, not the info box; without text the title and
            // description stay hidden from the lines above.
            text?.let {
                ViewVisibility.show(binding.remoteAccessInfoTitle)
                ViewVisibility.show(binding.remoteAccessInfoDescription)
                binding.remoteAccessInfoDescription.text = HtmlTextHelper.format(requireContext(), it)
            }
        }

        matterStatusUiData.toggleMatterRemoteAccessViewData?.let {
            ViewVisibility.hide(binding.noRemoteAccessInfoBox)
            ViewVisibility.show(binding.toggleRemoteAccess)
            binding.toggleRemoteAccess.setData(it)
        }
    }

    private fun openRemoteAccess(nukiId: Int, origin: SmartLockGoRemoteAccessActivityViewModel.Role) {
        // The bottom sheet is closed before the remote access activity starts, using the id and
        // role from the upselling emission.
        statusViewModel.dismissBottomSheet()
        requireActivity().startActivity(
            SmartLockGoRemoteAccessActivity.createIntent(
                requireActivity(),
                origin,
                nukiId
            )
        )
    }
}
