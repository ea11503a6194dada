/*
 * Runs an account-linking flow. onCreate resolves a Nuki ID from the intent extras or, failing
 * that, from LinkStatusStore, then loads its authorization and the PIN into the shared
 * LinkViewModel and installs the link navigation graph. Each onResume parses the current intent's
 * data URI. onNewIntent swaps in a newly delivered intent so that onResume parses the new URI. A
 * returned code is kept in the view model and LinkStatusStore only when the query's state matches
 * an origin already held in the view model's link status. Back and up both end the flow through
 * finishFlow.
 */
package io.obdavia.alexa.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import io.obdavia.AuthorizationStore
import androidx.activity.OnBackPressedCallback
import io.obdavia.BaseActivity
import io.obdavia.LinkStatusStore
import io.obdavia.LinkViewModel
import androidx.navigation.Navigation
import io.obdavia.R
import io.obdavia.TransitionAnimations
import io.obdavia.UriUtils
import io.obdavia.main.MainActivity
import org.apache.log4j.Logger
import java.net.URI

/**
 * Hosts the Alexa account linking flow and picks up the authorization codes
 * delivered back to it through the intent data.
 */
class AlexaLinkActivity : BaseActivity() {

    private val logger: Logger = Logger.getLogger(javaClass)

    /**
     * Created lazily on first access and kept by the view model store across configuration changes
     * of this activity.
     */
    val linkViewModel: LinkViewModel by viewModels()

    companion object {

        /**
         * Factory for creating an Intent to start AlexaLinkActivity.
         *
         * @param context The context to use for creating the Intent.
         * @param nukiId The Nuki ID to be linked.
         * @param securityPin The security PIN.
         * @param transitionAnimation The transition animation to be used.
         * 
         * @return The created Intent.
         * 
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: BaseActivity.TransitionAnimation
        ): Intent {
            val intent = Intent(context, AlexaLinkActivity::class.java)

            intent.putExtra("nuki_id", nukiId)
            intent.putExtra("pin", securityPin)
            intent.putExtra("transition_animation", transitionAnimation)

            return intent
        }
    }

    private var navigatedUp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_alexa_link)

        setupToolbar()

        /* Try to get Nuki ID from intent */
        var nukiId = intent.getIntExtra("nuki_id", 0)

        // Zero is the getIntExtra default, so a missing extra and an explicit 0 both take this
        // branch.
        if (nukiId == 0) {
            /* Intent extra missing — try to restore from LinkStatusStore */
            val linkStatus = LinkStatusStore.getStatus()

            if (linkStatus.nukiId != 0) {
                /* Store still has data — restore from it */
                nukiId = linkStatus.nukiId
                // Posting the stored status brings back its origins and codes, which
                // handleIntentData needs to match the state parameter.
                linkViewModel.postLinkStatus(linkStatus)
            } else {
                /* Neither the intent nor the store has a Nuki ID — cannot proceed */
                finish()
                return
            }
        } else {
            /* Remember the Nuki ID from the intent */
            LinkStatusStore.update(nukiId = nukiId)
        }

        val authorization = AuthorizationStore.getById(nukiId)

        linkViewModel.postAuth(authorization)

        // A missing PIN extra arrives as 0 and is passed on unchanged.
        val pin = intent.getIntExtra("pin", 0)

        linkViewModel.setSecurityPin(pin)

        val nav = Navigation.findNavController(this, R.id.nav_host_fragment)
        val inflater = nav.navInflater
        val homeGraph = inflater.inflate(R.navigation.link_navigation)

        // The start destination is set before the graph is assigned, because assigning the graph
        // navigates to its start destination.
        homeGraph.setStartDestination(R.id.homeDestination)
        nav.graph = homeGraph

        val actionBar = supportActionBar

        if (actionBar != null) {

            actionBar.title = getString(R.string.alexa_link_title)
        }

        /* Back press leaves the whole link flow */
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {

                // Ending the flow here resets the view model rather than popping a fragment.
                finishFlow()
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {

        navigatedUp = true

        finishFlow()

        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replacing the stored intent makes the following onResume parse this intent's data
        // instead of the launch intent's.
        setIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // This goes through the dispatcher callback registered in onCreate, so the home
                // item also ends up in finishFlow.
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item);
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the same data URI is parsed again each time the activity
        // comes back to the foreground.
        handleIntentData(intent)
    }

    private fun setupToolbar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    fun finishFlow() {

        linkViewModel.reset()

        // When this is the task's only activity, MainActivity is started first, so finishing does
        // not leave the task empty.
        if (isTaskRoot) {

            startActivity(MainActivity.Factory.createIntent(this, null, true))
        }

        finish()
    }

    /**
     * Unlike finishFlow, this does not reset the view model and never starts MainActivity.
     */
    fun finishWithTransition() {

        finish()

        overridePendingTransition(
            TransitionAnimations.closeEnter,
            TransitionAnimations.closeExit
        )
    }

    fun handleIntentData(intent: Intent?) {

        if (intent != null) {

            val data = intent.dataString

            if (data != null) {

                // URI.create throws IllegalArgumentException for malformed data, and nothing here
                // catches it.
                val uri = URI.create(data)

                val params = UriUtils.parseQuery(uri)

                if (params.containsKey("error")) {

                    val error = params["error"]

                    // The match is case-sensitive. "access_denied" marks the flow completed, and
                    // any other error value sets busy instead.
                    if (error.equals("access_denied", ignoreCase = false)) {

                        linkViewModel.completed = true
                    } else {

                        linkViewModel.busy = true
                    }
                } else {

                    // A missing state becomes "", which never equals a null origin.
                    val state = params.getOrDefault("state", "")

                    val status = linkViewModel.linkStatusLiveData.value

                    // The Alexa origin is checked first, so if both origins equal the state, only
                    // the Alexa branch runs. For example, state=abc with alexaOrigin=abc stores
                    // the code as alexaCode.
                    if (state == status?.alexaOrigin) {

                        val code = params.getOrDefault("code", "")

                        linkViewModel.updateAlexaCode(code)

                        // This mutates the current LiveData value in place, which by itself does
                        // not notify observers.
                        linkViewModel.linkStatusLiveData.value?.alexaCode = code

                        // Persisting the code lets onCreate restore it if the activity is
                        // recreated without extras.
                        LinkStatusStore.update(alexaCode = code)
                    } else if (state == linkViewModel.linkStatusLiveData.value?.nukiOrigin) {

                        val code = params.getOrDefault("code", "")

                        linkViewModel.updateNukiCode(code)

                        linkViewModel.linkStatusLiveData.value?.nukiCode = code

                        LinkStatusStore.update(nukiCode = code)
                    } else {

                        // The code is dropped, and neither the view model nor the store is
                        // updated.
                        logger.error("invalid origin - skipping code")
                    }
                }
            }
        }
    }
}
