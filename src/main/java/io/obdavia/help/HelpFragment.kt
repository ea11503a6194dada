/*
 * Builds a help screen with a search field, popular-article buttons, FAQ category tiles and
 * entries for the install guide, demo, factory reset, support, terms, privacy policy and app
 * version. Views are bound in onCreateView and wired in onViewCreated, while onResume rebuilds the
 * FAQ tiles and sets the title every time the screen returns. onClick routes taps by view identity
 * and hands tuning to the host through CallbackFragment, which onAttach requires. A super-long
 * press on the support entry gathers phone and watch logs for a share chooser, and the options
 * menu switches the help center language.
 */
package io.obdavia.help

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import at.pansy.android.logging.helper.LogFileProvider
import io.obdavia.App
import io.obdavia.AppContext
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.FaqRepository
import io.obdavia.HelpLauncher
import io.obdavia.LanguageNames
import android.app.ProgressDialog
import io.obdavia.R
import androidx.appcompat.view.ContextThemeWrapper
import io.obdavia.TitleSetter
import io.obdavia.VersionInfo
import io.obdavia.demo.DemoActivity
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.reset.ResetLauncher
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity
import io.obdavia.ui.fragment.NavResultFragment
import io.obdavia.ui.view.EasterEggTextView
import io.obdavia.ui.view.RoundedIconTextButton
import io.obdavia.ui.view.settings.SettingView
import io.obdavia.wearable.service.WearOsService
import java.io.File
import java.util.Locale
import zendesk.support.Support

class HelpFragment : NavResultFragment(),
    View.OnClickListener,
    SearchView.OnQueryTextListener,
    EasterEggTextView.OnSuperLongClickListener {

    private lateinit var searchView: SearchView

    /**
     * All these lateinit views are bound in onCreateView, and touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popularArticleButtonContainer: ViewGroup
    private lateinit var openInstallGuide: TextView
    private lateinit var openKeyturnerTuning: TextView
    private lateinit var openAppDemo: TextView
    private lateinit var openFactoryReset: TextView
    private lateinit var contactSupport: EasterEggTextView
    private lateinit var faqCategoriesContainer: ViewGroup
    private lateinit var appVersion: SettingView
    private lateinit var openTerms: EasterEggTextView
    private lateinit var openPrivacyPolicy: TextView

    // Callbacks
    private lateinit var callback: CallbackFragment

    /**
     * Read once at construction, and both the menu title and the language dialog read and write
     * zendeskHelpCenterLanguage through it.
     */
    private val settings = App.getSettings()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.i3, container, false)

        searchView = view.findViewById(R.id.Nn)
        popularArticleButtonContainer = view.findViewById(R.id.om)
        openInstallGuide = view.findViewById(R.id.qi)
        openKeyturnerTuning = view.findViewById(R.id.xi)
        openAppDemo = view.findViewById(R.id.gi)
        openFactoryReset = view.findViewById(R.id.li)
        faqCategoriesContainer = view.findViewById(R.id.kb)
        contactSupport = view.findViewById(R.id.ji)
        appVersion = view.findViewById(R.id.hi)
        openTerms = view.findViewById(R.id.yi)
        openPrivacyPolicy = view.findViewById(R.id.ti)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchView.setOnQueryTextListener(this)

        // One shared listener serves every direct child of the popular-article container, and a
        // child without a tag does nothing on click.
        val articleOnClickListener = PopularArticleClickListener()

        for (i in 0 until popularArticleButtonContainer.childCount) {
            popularArticleButtonContainer.getChildAt(i).setOnClickListener(articleOnClickListener)
        }

        openKeyturnerTuning.setOnClickListener(this)
        openInstallGuide.setOnClickListener(this)
        openAppDemo.setOnClickListener(this)
        openFactoryReset.setOnClickListener(this)
        contactSupport.setOnClickListener(this)
        // Both the support and terms entries get a super-long-click listener, but onSuperLongClick
        // acts on the support entry only.
        contactSupport.setOnSuperLongClickListener(this)
        appVersion.setOnClickListener(this)
        openTerms.setOnClickListener(this)
        openTerms.setOnSuperLongClickListener(this)
        openPrivacyPolicy.setOnClickListener(this)

        appVersion.setSummary(App.getVersionName())

        // The tuning entry shows when at least one stored authorization maps to a
        // ModernAuthorization with notUsDeadbolt false, which is the same test openTuningOrList
        // applies in the host.
        var hasUsLocks = false
        AuthorizationStore.getAll(false).forEach { authorization ->
            val modernAuthorization: Authorization2.ModernAuthorization? =
                when (val auth = Authorization2.create(authorization)) {
                    is Authorization2.ModernAuthorization -> auth
                    else -> null
                }

            if (modernAuthorization != null && !modernAuthorization.notUsDeadbolt) {
                hasUsLocks = true
                // This return ends only the current lambda call, so the loop still visits the
                // remaining authorizations, and the flag stays true once set.
                return@forEach
            }
        }

        openKeyturnerTuning.visibility = if (hasUsLocks) View.VISIBLE else View.GONE
    }

    /**
     * Clearing first keeps repeated onResume calls from stacking duplicate tiles.
     */
    private fun showFaqCategoriesPrimary() {
        faqCategoriesContainer.removeAllViews()

        val faqOnClickListener = FaqClickListener()

        FaqRepository.getAllFeatures().forEach {
            val faqIcon = TextView(ContextThemeWrapper(activity, R.style.b))
            faqIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(0, it.icon, 0, 0)
            faqIcon.text = getString(it.title)
            // The tag carries the section id that FaqClickListener parses back into a Long.
            faqIcon.tag = it.helpId
            faqIcon.setOnClickListener(faqOnClickListener)
            faqCategoriesContainer.addView(faqIcon)
        }
    }

    private fun showFaqCategoriesSecondary() {
        faqCategoriesContainer.removeAllViews()

        val faqOnClickListener = FaqClickListener()

        FaqRepository.getShortFeatures().forEach {
            val faqIcon = TextView(ContextThemeWrapper(activity, R.style.b))
            faqIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(0, it.icon, 0, 0)
            faqIcon.text = getString(it.title)
            faqIcon.tag = it.helpId
            faqIcon.setOnClickListener(faqOnClickListener)
            faqCategoriesContainer.addView(faqIcon)
        }
    }

    /**
     * Collects the app log and, if present, the watch log as content URIs and offers them through
     * a chooser as one multi-attachment message with debug text in the body.
     */
    private fun shareLogFiles() {
        val uris = ArrayList<Uri>()

        val appUri =
            LogFileProvider.a(context, getString(R.string.Fo))

        //Wear OS log file
        val wearLogFile =
            File(AppContext.get().cacheDir.absolutePath, "/wearLog/wear.log.gz")

        // The URI is built even when the file is absent, but it is attached only after the exists
        // check below.
        val wearUri = FileProvider.getUriForFile(
            requireContext(),
            "io.obdavia.provider",
            wearLogFile
        )

        uris.add(appUri)

        if (wearLogFile.exists()) {
            uris.add(wearUri)
        }

        val sharingIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        sharingIntent.type = "text/plain"
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.Do)))
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Eo))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, App.buildDebugInfo())
        // Receivers can read the attached content URIs only because of this flag.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(
            Intent.createChooser(
                sharingIntent,
                "Share File"
            )
        )
    }

    /**
     * Returning true marks the submit as handled, so SearchView performs no default action after
     * the help center search opens.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        ZendeskHelpCenterActivity.launchSearch(
            requireContext(),
            query
        )
        return true
    }

    /**
     * Returning false leaves typing to SearchView's default handling, and no live suggestions are
     * produced.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 205 matches the factory reset started from onClick. A count of 0 after a
        // successful reset finishes the host activity, while a count of 1 or more keeps it open.
        if (requestCode == 205 &&
            resultCode == Activity.RESULT_OK &&
            AuthorizationStore.count(false) == 0
        ) {
            requireActivity().finish()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Hosts must implement CallbackFragment, and any host that doesn't fails here at attach
        // time.
        if (activity !is CallbackFragment) {
            throw IllegalStateException("Activity must implement HelpFragmentCallback")
        }

        this.callback = activity
    }

    override fun onClick(view: View) {
        // Identity comparison against the bound views picks the action, and a view not listed here
        // does nothing.
        when {
            view === openAppDemo -> {
                startActivity(Intent(activity, DemoActivity::class.java))
            }
            view === openInstallGuide -> {
                startActivity(ManageSmartLockActivity.createMountingInstructionsIntent(requireContext()))
            }
            view === openKeyturnerTuning -> {
                callback.openTuningOrList()
            }
            view === openFactoryReset -> {
                // The 205 passed here is the request code that onActivityResult checks.
                ResetLauncher().startReset(activity, 205, 0)
            }

            view === contactSupport -> {
                requireContext().startActivity(Intent(requireContext(), CreateServiceTicketActivity::class.java))
            }

            view === openTerms -> {
                HelpLauncher().openLink(this.requireActivity(), R.string.ij)
            }
            view === openPrivacyPolicy -> {
                HelpLauncher().openLink(this.requireActivity(), R.string.hj)
            }
            view === appVersion -> {
                // The same formatted version string is passed twice and is also inserted into the
                // title string.
                val version = VersionInfo.format(App.getVersionName())
                ZendeskHelpCenterActivity.launchArticleLabel(
                    requireContext(),
                    version, version, getString(R.string.tX, version)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.n, menu)
        // The item title shows the display name of the stored help center language code.
        menu.findItem(R.id.f6).title = LanguageNames.getLanguageDisplayName(settings.zendeskHelpCenterLanguage)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.f6 -> {
                showLanguageDialog()
            }
        }

        // Super is called even after the dialog opens, so this returns whatever the base class
        // reports.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The title is set only when the host implements TitleSetter, and any other host keeps its
        // own title.
        requireActivity().takeIf { it is TitleSetter }
            ?.let { (it as TitleSetter).updateTitle(getString(R.string.yd)) }

        searchView.clearFocus()

        // Without locks, or with Americas-region locks only, the secondary categories are shown
        if (AuthorizationStore.getAll(false).any { authorization ->
                val item =
                    Authorization2.create(authorization)
                // True for any authorization that is not a door sensor one or whose region is not
                // the AMERICAS instance, compared by reference. One door sensor in AMERICAS plus a
                // lock of another kind gives the primary list, and a lone AMERICAS door sensor
                // gives the secondary list.
                item !is Authorization2.DoorSensorAuthorization || item.region !== Authorization2.RegionalAuthorization.Region.AMERICAS
            }
        ) {
            showFaqCategoriesPrimary()
        } else {
            showFaqCategoriesSecondary()
        }
    }

    /**
     * The progress dialog appears only after the watch request is sent. Every other outcome
     * dismisses it and shares whatever logs exist, and a listener removal first shows a timeout
     * toast.
     */
    override fun onSuperLongClick(v: View) {
        if (v === contactSupport) {
            val dialog = ProgressDialog(context)
            dialog.setMessage(getString(R.string.Qf))
            WearOsService.requestWearOsLogFile(requireContext(), object : WearOsService.LogFileCallback {
                override fun onNoSuitableNodes() {
                    dialog.dismiss()
                    shareLogFiles()
                }

                override fun onRequestFailed() {
                    dialog.dismiss()
                    shareLogFiles()
                }

                override fun onRequestSent() {
                    // The dialog is not cancelable, so it stays until onLogFileSaved or
                    // onListenerRemoved closes it.
                    dialog.setCancelable(false)
                    dialog.show()
                }

                override fun onLogFileSaved(path: String) {
                    dialog.dismiss()
                    shareLogFiles()
                }

                override fun onListenerRemoved() {
                    dialog.dismiss()
                    Toast.makeText(context, "Timeout for wear os log file", Toast.LENGTH_SHORT).show()
                    shareLogFiles()
                }
            })
        }
    }

    private fun showLanguageDialog() {
        val context = context

        if (context != null) {
            val builder = MaterialAlertDialogBuilder(context)
            builder.setTitle(R.string.dF)
            val languages =
                resources.getStringArray(R.array.B0).toList()
            // indexOf gives -1 when the stored language is not in the array, and the dialog then
            // starts with no item checked.
            val checkedIndex = languages.indexOf(settings.zendeskHelpCenterLanguage)
            builder.setSingleChoiceItems(languages.size.let { size: Int ->
                Array(size) { i: Int ->
                    LanguageNames.getLanguageDisplayName(languages[i])
                }
            }, checkedIndex) { dialog: DialogInterface, i: Int ->
                settings.zendeskHelpCenterLanguage = languages[i]
                // The chosen code is passed to the help center SDK as a locale override as well as
                // being saved in settings.
                Support.INSTANCE.setHelpCenterLocaleOverride(Locale(settings.zendeskHelpCenterLanguage))
                // Rebuilds the options menu so onCreateOptionsMenu shows the new language name.
                requireActivity().invalidateOptionsMenu()
                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    companion object

    private inner class FaqClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.tag != null) {
                // The tag must be a decimal number string, because parseLong throws
                // NumberFormatException otherwise.
                val sectionId = java.lang.Long.parseLong(view.tag.toString())
                val title = if (view is TextView) view.text.toString() else ""
                ZendeskHelpCenterActivity.launchSection(
                    requireContext(), -1, title, sectionId, title)
            }
        }
    }

    private inner class PopularArticleClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.tag != null) {
                // Converted with toLong below, so a non-numeric tag throws. The button's label is
                // passed as the search string, and other view types pass an empty string.
                val articleId = view.tag.toString()
                val searchString =
                    if (view is RoundedIconTextButton) view.label else ""
                ZendeskHelpCenterActivity.openArticle(
                    requireContext(), articleId.toLong(), searchString)
            }
        }
    }

    /**
     * Implemented by the host activity, and openTuningOrList lets the host choose between opening
     * tuning directly and showing a device list.
     */
    interface CallbackFragment {
        fun openTuningOrList()
    }
}
