/*
 * Opens the screen for writing a support ticket and builds its navigation graph from intent
 * extras. Callers go through the Launcher companion, which picks the first screen by checking the
 * language against SUPPORTED_LANGUAGES. onCreate reads the same extras back, hands them to the
 * view model and then sets the graph. The view model drives the rest through LiveData: navigation
 * targets, a progress event that closes the activity, dialog messages and the toolbar title.
 */
package io.obdavia.help.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import io.obdavia.BaseActivity
import io.obdavia.ConstraintLayoutBinding2
import io.obdavia.HelpLauncher
import io.obdavia.HtmlTextHelper
import io.obdavia.NavGraphIds
import io.obdavia.R
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.SupportTicketConfig
import androidx.navigation.Navigation
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import java.util.Locale
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CreateServiceTicketActivity : BaseActivity() {

    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketActivity::class.java, "ui")

    /**
     * Scoped to this activity by viewModels(), so the same instance survives configuration
     * changes; onDestroy relies on this to keep attachments across a rotation.
     */
    private val viewModel: CreateServiceTicketActivityViewModel by viewModels()

    private lateinit var binding: ConstraintLayoutBinding2

    companion object Launcher {

        /**
         * Builds, without starting, an intent for a ticket filled from prefilledSupportTicketData;
         * unlike launchWithLocale, it sets skip_faq to true every time and uses the device locale.
         */
        internal fun createIntent(
            context: Context,
            prefilledSupportTicketData: SupportTicketConfig
        ): Intent {
            val intent = Intent(context, CreateServiceTicketActivity::class.java)

            intent.putExtra("skip_faq", true)
            // A supported device language lets the ticket start directly in that language
            if (CreateServiceTicketActivityViewModel.SUPPORTED_LANGUAGES.contains(Locale.getDefault().language)) {
                intent.putExtra("start_destination", ResourceIds9.ticketFormDestination)
                intent.putExtra(
                    "start_with_ticket_language",
                    Locale.getDefault()
                )
            } else {
                intent.putExtra("start_destination", ResourceIds9.ticketLanguageDestination)
            }
            intent.putExtra("prefilled_support_ticket_data", prefilledSupportTicketData)
            return intent
        }

        @JvmStatic
        fun launch(
            context: Context,
        ) {
            start(context)
        }

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            skipFaq: Boolean = false,
            tags: List<String>? = null
        ) {
            val locale = Locale.getDefault()
            // The tags are copied into an ArrayList so they can be put as an intent extra; null
            // stays null.
            launchWithLocale(context, locale, skipFaq, tags?.let { ArrayList(it) })
        }

        fun launchWithLocale(
            context: Context,
            locale: Locale,
            skipFaq: Boolean,
            additionalTicketTags: ArrayList<String>?
        ) {
            val intent = Intent(context, CreateServiceTicketActivity::class.java)

            intent.putExtra("skip_faq", skipFaq)
            // An empty list is not put, so onCreate's getStringArrayListExtra gives null for both
            // empty and missing tags.
            if (additionalTicketTags != null && additionalTicketTags.isNotEmpty()) {
                intent.putExtra("additional_ticket_tags", additionalTicketTags)
            }
            // Only locale.language is compared, so a locale with a region matches by its language
            // alone.
            if(CreateServiceTicketActivityViewModel.SUPPORTED_LANGUAGES.contains(locale.language)) {
                intent.putExtra("start_destination", ResourceIds9.ticketFormDestination)
                intent.putExtra("start_with_ticket_language", locale)
            } else{
                intent.putExtra("start_destination", ResourceIds9.ticketLanguageDestination)
            }
            context.startActivity(intent)
        }
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includedBinding.toolbar)
        // The title goes through the view model, and the observer below applies it, so any later
        // setActivityTitle call reaches the toolbar the same way.
        viewModel.setActivityTitle(getString(ResourceIds14.createServiceTicketTitle))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        viewModel.getActivityTitle().observe(this, ::updateTitle)
    }

    private fun updateTitle(title: String) {
        // Returns early if no action bar has been set.
        val actionBar = supportActionBar ?: return
        actionBar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConstraintLayoutBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        val navGraphId = NavGraphIds.createServiceTicketGraph
        // setContentView must come first, because findNavController looks up the nav host fragment
        // in the inflated layout.
        val navController = Navigation.findNavController(this, R.id.create_support_ticket_fragment_activity_nav_host_fragment)
        val navGraph = navController.navInflater.inflate(
            navGraphId
        )
        // The skip_faq flag sets the view model's ticket-language flag; createIntent passes true,
        // while launchWithLocale passes the caller's value.
        viewModel.setTicketLanguageSet(intent.getBooleanExtra("skip_faq", false))
        viewModel.setPrefilledData(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "prefilled_support_ticket_data",
                    SupportTicketConfig::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("prefilled_support_ticket_data") as? SupportTicketConfig
            }
        )
        viewModel.setTags(
            intent.getStringArrayListExtra(
                "additional_ticket_tags"
            )
        )
        viewModel.navigation.observe(
            this@CreateServiceTicketActivity,
            navController::navigate
        )
        viewModel.showProgress.observe(
            this@CreateServiceTicketActivity
        ) { progress ->

            progress.getContentIfNotHandled()?.let {
                finish()
            }
        }

        viewModel.dialogMessage.observe(
            this@CreateServiceTicketActivity
        ) { dialogMessage ->

            dialogMessage.getContentIfNotHandled()?.let {
                val helpLauncher = HelpLauncher()
                // The message is turned into plain text by HtmlTextHelper before HelpLauncher
                // shows it.
                helpLauncher.show(this@CreateServiceTicketActivity, HtmlTextHelper.getPlainString(this@CreateServiceTicketActivity, it))
            }
        }
        // The caller chose the first screen: the ticket form when the language is already known,
        // else the language choice.
        navGraph.setStartDestination(intent.getIntExtra("start_destination", ResourceIds9.ticketLanguageDestination))
        // Setting the graph after setStartDestination is what shows the first screen; the empty
        // Bundle gives it no arguments.
        navController.setGraph(navGraph, Bundle())
        setUpToolbar()
    }

    override fun onDestroy() {
        // During a rotation the view model survives, so attachments are kept; they are deleted
        // only when the activity is destroyed for another reason, such as finish().
        if (!isChangingConfigurations) {
            viewModel.deleteAttachments()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in setUpToolbar acts as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


}
