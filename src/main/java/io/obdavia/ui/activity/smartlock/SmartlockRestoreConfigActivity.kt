/*
 * Builds the screen that hosts a constraint layout below a toolbar with an up arrow. createIntent
 * puts the lock id, security pin and transition animation into extras under fixed string keys.
 * onCreate inflates the binding, clears the title and then installs the toolbar. After that,
 * titles arriving through onTextChanged2 are shown in the action bar, and the up arrow leads to
 * back navigation.
 */
package io.obdavia.ui.activity.smartlock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.obdavia.ActivityConstraintBinding
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.BaseActivity
import io.obdavia.ResourceIds
import io.obdavia.TextChangeListener

class SmartlockRestoreConfigActivity : BaseActivity(), TextChangeListener {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityConstraintBinding

    companion object {
        fun createIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: TransitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
        ): Intent {
            return Intent(context, SmartlockRestoreConfigActivity::class.java).apply {
                putExtra("nuki_id", nukiId)
                putExtra("security_pin", securityPin)
                putExtra("transition_animation", transitionAnimation)
            }
        }
    }

    private fun setupToolbar() {
        // Works only after setContentView, because the toolbar is looked up in the inflated
        // layout.
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.toolbar))
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onTextChanged2(title: CharSequence) {
        supportActionBar?.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConstraintBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The title is cleared before setupToolbar so that the action bar starts empty until
        // onTextChanged2 supplies a title.
        title = ""
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Returning true marks the up press as handled, so the superclass never sees it.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
