/*
 * Hosts the smart lock setup checklist: it reads the launch extras, picks the navigation graph's
 * start destination and passes the extras on as graph arguments. The origin extra decides whether
 * the graph starts at its manage destination and which transition animation finish uses; a
 * restored backup for the lock id also moves the start. Back presses and the checklist menu item
 * go to the nav host's first child fragment when it has the matching type. Callers build the
 * launch intent with createIntent or start, using the file-level extra keys.
 */
package io.obdavia.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.Keep
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.AnimRes
import io.obdavia.BackPressHandler
import io.obdavia.BackupStore
import io.obdavia.BaseActivity
import io.obdavia.ChecklistSmartLockBinding
import io.obdavia.NavIds
import io.obdavia.OnboardingAnimRes
import io.obdavia.ViewIds
import io.obdavia.setup.fragment.SetupChecklistFragment
import io.obdavia.device_setup_checklist.data.SmartLockMode

/**
 * Extra keys shared by the intent builders below and the reads in onCreate; nuki_id is also read
 * by the setup fragment from its navigation arguments.
 */
private const val EXTRA_ORIGIN = "EXTRA_ORIGIN"
private const val EXTRA_NUKI_ID = "nuki_id"
private const val EXTRA_SECURITY_PIN = "security_pin"
private const val EXTRA_TYPE = "type"
private const val EXTRA_TRANSITION_ANIMATION = "transition_animation"
private const val FRAGMENT_BACKUP_RESTORED = "backup_restored"

class ChecklistSmartLockActivity : BaseActivity() {

    @Keep
    enum class Origin {
        WELCOME,
        MANAGE
    }

    /**
     * Nullable so onDestroy can drop the view tree; getBinding throws once it is cleared.
     */
    private var binding: ChecklistSmartLockBinding? = null
    internal var origin: Origin? = null
    private var backupRestored: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate. A missing extra or a value of another type leaves origin
        // null, which gives the default start destination and the non-welcome animations.
        origin = intent.extras?.get(EXTRA_ORIGIN) as? Origin

        super.onCreate(savedInstanceState)
        binding = ChecklistSmartLockBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        binding?.let {
            this.setSupportActionBar(it.toolbar)
            supportActionBar?.run {
                setTitle(null)
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowHomeEnabled(false)
            }

            // A missing extra and a missing extras bundle both give -1, which is passed to
            // isRestored as is.
            val nukiId = intent.extras?.getInt(EXTRA_NUKI_ID, -1) ?: -1
            backupRestored = BackupStore.instance.isRestored(nukiId)

            it.toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClicked)

            setupNavGraph()
        }
    }

    fun getBinding(): ChecklistSmartLockBinding {
        return binding ?: throw IllegalStateException("Checklist Smart Lock Activity binding is null!")
    }

    fun isManageOrigin(): Boolean {
        return origin == Origin.MANAGE
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    fun setToolbarTitle(title: String?) {
        getBinding().toolbarTitle.text = title
    }

    override fun finish() {
        super.finish()
        if (origin == Origin.WELCOME) {
            overridePendingTransition(OnboardingAnimRes.enter, OnboardingAnimRes.exit)
        } else {
            overridePendingTransition(AnimRes.enter, AnimRes.exit)
        }
    }

    override fun onBackPressed() {
        val navHostFragment =
            this.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        // Only the first child fragment of the nav host is asked; if it is not a BackPressHandler,
        // the default back behaviour runs.
        val currentFragment = navHostFragment.childFragmentManager.fragments?.get(0) as? BackPressHandler
        currentFragment?.apply {
            // A handler returning true consumes the press; false falls through to the activity's
            // default.
            if (!onBackPressed()) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    private fun onToolbarMenuItemClicked(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == ViewIds.menuChecklist) {
            val navHostFragment =
                this.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
            val currentFragment = navHostFragment.childFragmentManager.fragments?.get(0) as? SetupChecklistFragment
            currentFragment?.toggleChecklist()
        }

        return false
    }

    private fun setupNavGraph() {
        val navController = findNavController(ViewIds.navHostFragment)
        val navGraph = navController.navInflater.inflate(NavIds.checklistSmartLockGraph)

        // Managed or restored locks start at a later destination
        if (origin == Origin.MANAGE || backupRestored) navGraph.setStartDestination(ViewIds.manageStartDestination)

        // Adds the restored flag under backup_restored so start fragments receive it with the
        // other extras; with no extras, the graph gets null arguments.
        val bundle = intent.extras
        bundle?.putBoolean(FRAGMENT_BACKUP_RESTORED, backupRestored)
        navController.setGraph(navGraph, bundle)
    }

    companion object {
        fun createIntent(
            context: Context,
            fromOrigin: Origin,
            nukiId: Int,
            securityPin: Int,
            mode: SmartLockMode,
            transitionAnimation: BaseActivity.TransitionAnimation?
        ): Intent {
            // Only the transition extra is optional here, while start always sets WELCOME origin,
            // UNKNOWN mode and a right-to-left transition.
            return Intent(context, ChecklistSmartLockActivity::class.java).apply {
                putExtra(EXTRA_ORIGIN, fromOrigin)
                putExtra(EXTRA_NUKI_ID, nukiId)
                putExtra(EXTRA_SECURITY_PIN, securityPin)
                putExtra(EXTRA_TYPE, mode)
                transitionAnimation?.let { putExtra(EXTRA_TRANSITION_ANIMATION, it) }
            }
        }

        fun start(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, ChecklistSmartLockActivity::class.java).apply {
                putExtra(EXTRA_ORIGIN, Origin.WELCOME)
                putExtra(EXTRA_NUKI_ID, nukiId)
                putExtra(EXTRA_SECURITY_PIN, securityPin)
                putExtra(EXTRA_TYPE, SmartLockMode.UNKNOWN)
                putExtra(EXTRA_TRANSITION_ANIMATION, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT)
            }
            context.startActivity(intent)
        }
    }
}
