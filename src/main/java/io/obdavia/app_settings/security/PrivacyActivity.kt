/*
 * Hosts the privacy screen. It inflates PrivacyBinding as the content view, installs the binding's
 * toolbar as the support action bar with a title and an up arrow, and closes itself when that
 * arrow is pressed.
 */
package io.obdavia.app_settings.security

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import io.obdavia.AppCompatBaseActivity
import io.obdavia.PrivacyBinding
import io.obdavia.ResourceIds14

class PrivacyActivity : AppCompatBaseActivity() {

    companion object {
        /**
         * Builds an explicit intent for this activity; the caller is responsible for starting it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PrivacyActivity::class.java)
        }
    }

    private var binding: PrivacyBinding? = null
    /**
     * Non-null only after onCreate has assigned the binding; reading it earlier throws a
     * NullPointerException.
     */
    private val getBinding: PrivacyBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PrivacyBinding.inflate(layoutInflater)
        setContentView(getBinding.root)

        // The toolbar must be installed before supportActionBar is read, or supportActionBar is
        // null and the title and up arrow are never applied.
        setSupportActionBar(getBinding.c.toolbar)
        supportActionBar?.also {
            it.title = getString(ResourceIds14.Dd)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // android.R.id.home is the up arrow; finishing returns to whatever screen started this
            // one.
            android.R.id.home -> {
                finish()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
