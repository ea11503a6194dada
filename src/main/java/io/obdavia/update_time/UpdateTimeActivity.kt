/*
 * Hosts a time-update screen for one device, identified by an integer id passed as the "nuki_id"
 * extra. onCreate inflates the binding and ends the activity if the extra is absent. Otherwise it
 * sets up the toolbar and places a TimeUpdateFragment for that id in the fragment container. The
 * fragment reports back through UpdateTimeCallback, and onCloseRequested refreshes the warning
 * state before finishing.
 */
package io.obdavia.update_time

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import io.obdavia.ActivityUpdateTimeBinding
import io.obdavia.BaseActivity
import io.obdavia.LabelRes
import io.obdavia.ResourceIds9
import io.obdavia.WarningCollector
import io.obdavia.ui.fragment.TimeUpdateFragment

class UpdateTimeActivity : BaseActivity(), TimeUpdateFragment.UpdateTimeCallback {
    private var _binding: ActivityUpdateTimeBinding? = null
    /**
     * Non-null view of the binding; checkNotNull throws IllegalStateException if it is read before
     * onCreate assigns _binding.
     */
    private val binding get() = checkNotNull(_binding)

    companion object {
        // The extra key written here must match the one onCreate reads.
        fun createIntent(context: Context, nukiId: Int): Intent {
            return Intent(context, UpdateTimeActivity::class.java).apply {
                putExtra("nuki_id", nukiId)
            }
        }
    }

    /**
     * Called by the fragment; unlike the toolbar's up button, this path updates warnings through
     * WarningCollector before closing.
     */
    override fun onCloseRequested() {
        WarningCollector.updateWarnings(this, false)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUpdateTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarLayout.toolbar)

        // -1 stands for a missing extra, so an intent not built by createIntent ends the screen
        // before any fragment is added.
        val nukiId = intent.getIntExtra("nuki_id", -1)
        if (nukiId == -1) {
            finish()
            return
        }

        supportActionBar?.apply {
            title = getString(LabelRes.updateTimeTitle)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        val fragment = TimeUpdateFragment.newInstance(nukiId)
        supportFragmentManager.beginTransaction()
            .replace(ResourceIds9.fragmentContainer, fragment)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
