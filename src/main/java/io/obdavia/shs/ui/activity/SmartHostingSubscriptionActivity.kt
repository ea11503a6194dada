/*
 * Hosts the SHS navigation flow. The companion builds intents, and onCreate reads their extras
 * back into the view model. The view model then supplies the graph's start destination, or -1,
 * which ends the activity. After that it drives the screen through one-time events that move
 * between the info, purchase, redeem-code and success fragments and show or hide the toolbar.
 * Hosted views can replace the title through onTextChanged2.
 */
package io.obdavia.shs.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.HiltActivityBase
import androidx.navigation.Navigation
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.SmartHostingSubscriptionBinding
import io.obdavia.TextChangeListener
import io.obdavia.hide
import io.obdavia.show
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel.NavigateEvent
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel.Purpose
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel.Source
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartHostingSubscriptionActivity : HiltActivityBase(), TextChangeListener {

  companion object {
    private val logger: Logger = TaggedLogger.getLogger(SmartHostingSubscriptionActivity::class.java, "ui")


    /**
     * The extra keys must match the ones onCreate reads; the enums are stored as Serializable
     * extras.
     */
    fun createIntent(
      context: Context,
      nukiId: Int,
      callAction: CallAction = CallAction.DEFAULT,
      origin: Source,
    ): Intent {
      return Intent(context, SmartHostingSubscriptionActivity::class.java).apply {
        putExtra("nuki_id", nukiId)
        putExtra("call_action", callAction)
        putExtra("utm_origin", origin)
      }
    }

    fun start(
      context: Context,
      nukiId: Int,
      callAction: CallAction = CallAction.DEFAULT,
      origin: Source,
      transitionAnimation: TransitionAnimation? = null
    ) = context.startActivity(
        createIntent(context, nukiId, callAction, origin).apply {
          putExtra("transition_animation", transitionAnimation)
        }
    )

    /**
     * No utm_origin extra is set here, so a redeem-code launch falls back to
     * Source.BUSINESS_CHECKLIST in onCreate.
     */
    fun createRedeemCodeIntent(
      context: Context,
      nukiId: Int,
      activationCode: String
    ): Intent = Intent(context, SmartHostingSubscriptionActivity::class.java).apply {
      putExtra("nuki_id", nukiId)
      putExtra("activation_code", activationCode)
      putExtra("call_action", CallAction.REDEEM_ACTIVATION_CODE)
    }

  }

  val viewModel by viewModels<SmartHostingSubscriptionActivityViewModel>()
  private lateinit var binding: SmartHostingSubscriptionBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SmartHostingSubscriptionBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // A missing nuki_id extra arrives as 0 and a missing activation_code as an empty string.
    viewModel.loadNuki(intent.getIntExtra("nuki_id", 0))
    viewModel.setActivationCode(intent.getStringExtra("activation_code") ?: "")
    // API 33 and later use the typed getSerializableExtra; older releases use the untyped form
    // with a safe cast, so a wrong type gives null and the default origin.
    val utmOrigin = if (Build.VERSION.SDK_INT >= 33)
      intent.getSerializableExtra("utm_origin", Source::class.java)
    else
      intent.getSerializableExtra("utm_origin") as? Source
    viewModel.setOrigin(utmOrigin ?: Source.BUSINESS_CHECKLIST)
    // With no call_action extra, such as when the intent did not come from these builders, DEFAULT
    // is used.
    viewModel.setCallAction((intent.getSerializableExtra("call_action") as CallAction?) ?: CallAction.DEFAULT)
    viewModel.navigationEvents.observe(this) { onNavigate(it) }

    setupToolbar()

    val controller = Navigation.findNavController(this, R.id.shs_view_navigation_host_fragment)
    val navGraph = controller.navInflater.inflate(R.navigation.shs_navigation)
    // Read only after every setter above has run, so it can depend on the intent's extras.
    val startDestID = viewModel.startDestination
    // A value of -1 means there is no start screen, and the activity finishes without a graph.
    // Otherwise the start destination is replaced before the graph is attached, because attaching
    // it opens the start destination.
    if (startDestID == -1) {
      finish()
    } else {
      navGraph.setStartDestination(startDestID)
      controller.graph = navGraph
    }

    viewModel.toolbarEvents.observe(this) { showToolbar(it) }
    logger.debug("SHS activity created")
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        // The toolbar's up arrow acts the same as system back and is consumed.
        onBackPressed()
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  enum class CallAction { DEFAULT, CHECKLIST, REDEEM_ACTIVATION_CODE }

  private fun onNavigate(event: OneTimeEvent<NavigateEvent>) {
    // A null from getContent ends the handler without navigating.
    val navigateEvent = event.getContent() ?: return
    // Each Purpose maps to a navigation action; for example, PURCHASE uses
    // open_shs_purchase_fragment with the event's args.
    val resId = when (navigateEvent.purpose) {
      Purpose.INFO -> R.id.open_shs_info_fragment
      Purpose.PURCHASE -> R.id.open_shs_purchase_fragment
      Purpose.REDEEM_CODE -> R.id.open_shs_redeem_code_fragment
      Purpose.SUCCESS -> R.id.open_shs_success_fragment
    }
    if (resId != -1) {
      Navigation.findNavController(this, R.id.shs_view_navigation_host_fragment)
        .navigate(resId, navigateEvent.args)
    }
  }

  private fun setupToolbar() {
    setSupportActionBar(binding.toolbarLayout.toolbar)
    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }
    // Sets the default header, which onTextChanged2 can later replace.
    title = getString(R.string.shs_header)
  }

  fun showToolbar(showEvent: OneTimeEvent<Boolean>) {
    // A null from getContent leaves the toolbar as it is; true shows the toolbar layout's root and
    // false hides it.
    val showToolbar = showEvent.getContent() ?: return
    binding.toolbarLayout.root.run { if (showToolbar) show() else hide() }
  }

  /**
   * Lets a hosted view replace the activity title; a null title is assigned unchanged.
   */
  override fun onTextChanged2(title: CharSequence?) {
    this.title = title
  }
}
