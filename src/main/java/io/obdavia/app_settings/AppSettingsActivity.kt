/*
 * Shows the app settings screen: a toolbar with an up button above a vertical list whose items
 * come from AppSettingsViewModel. The activity observes three LiveData streams from the view
 * model. Each list emission goes to the adapter. Each navigation value, an activity class, is
 * turned into that activity's intent and started. A true analytics prompt value opens the
 * analytics dialog. The binding is inflated first in onCreate, because every later step reads it
 * through a getter that throws while the backing field is null.
 */
package io.obdavia.app_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.AnalyticsDialog
import io.obdavia.AppSettingsAdapter
import io.obdavia.AppSettingsBinding
import io.obdavia.BaseActivity
import io.obdavia.R
import io.obdavia.app_settings.security.PrivacyActivity
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity

class AppSettingsActivity : BaseActivity() {

    /**
     * Nullable backing field for the view binding; the binding getter asserts non-null, so it may
     * only be read after inflation in onCreate.
     */
    private var _binding: AppSettingsBinding? = null
    private val binding
        get() = _binding!!

    private val viewModel: AppSettingsViewModel by viewModels()
    private val adapter = AppSettingsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = AppSettingsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Pad the root by the system bars and consume the insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets on each side, so the toolbar and list stay
            // clear of the status and navigation bars.
            v.updatePadding(
                left = bars.left,
                top = bars.top,
                right = bars.right,
                bottom = bars.bottom,
            )

            // Returning CONSUMED stops these insets from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }

        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.apply {
            title = getString(R.string.app_settings_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Each emitted list replaces the adapter's items; observing with the activity as owner
        // ties delivery to its lifecycle.
        viewModel.list.observe(this) {
            adapter.setItems(it)
        }

        viewModel.navigation.observe(this) {
            // Only the two known settings classes map to their own launch intents; any other class
            // falls through to a bare Intent.
            val intent = when (it) {
                SoundAndVibrationActivity::class.java -> SoundAndVibrationActivity.createIntent(this)
                PrivacyActivity::class.java -> PrivacyActivity.createIntent(this)
                else -> Intent()
            }

            startActivity(intent)
        }

        viewModel.analyticsPrompt.observe(this) { show ->
            if (show) {
                // The dialog is added to the fragment manager under the tag "analytics"; a false
                // value shows nothing.
                AnalyticsDialog.createDialog().show(supportFragmentManager, "analytics")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home; it closes this screen, and
        // returning true marks the event handled.
        if (item.itemId == android.R.id.home) {
            finish()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, AppSettingsActivity::class.java)
    }
}
