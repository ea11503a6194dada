/*
 * Hosts the help screen and decides how keyturner tuning is opened. The fragment calls
 * openTuningOrList, which filters the stored authorizations. With exactly one qualifying lock, it
 * goes straight to KeyturnerTuningActivity through onDeviceSelected, which also serves as
 * SelectDeviceFragment2's tuning callback. Otherwise it places SelectDeviceFragment2 in the
 * binding's fragment container. onCreate must run before anything else, because every binding
 * access goes through nonNullBinding.
 */
package io.obdavia.help

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.HelpBinding
import io.obdavia.NukiBaseActivity
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.tuning.KeyturnerTuningActivity
import io.obdavia.ui.fragment.SelectDeviceFragment2
import org.apache.log4j.Logger

class HelpActivity : NukiBaseActivity(), HelpFragment.CallbackFragment,
    SelectDeviceFragment2.SelectDeviceTuningCallback, TitleSetter {

    override fun onDeviceSelected(nukiId: Int) {
        logger.info("opening keyturner tuning for nuki $nukiId")

        startActivity(
            KeyturnerTuningActivity.newIntent(this, nukiId, false),
            ActivityOptions.makeCustomAnimation(this, R.anim.c, R.anim.f).toBundle()
        )
    }

    private var binding: HelpBinding? = null
    /**
     * Throws NullPointerException if read before onCreate assigns binding.
     */
    private val nonNullBinding: HelpBinding
        get() = binding!!

    // Logging
    private val logger = Logger.getLogger(HelpActivity::class.java)

    private fun showHelpFragment() {
        val transaction = getSupportFragmentManager().beginTransaction()
        transaction.replace(nonNullBinding.fragmentContainer.id, SelectDeviceFragment2())
        transaction.commit()
    }

    override fun updateTitle(title: CharSequence?) {
        setTitle(title)
    }

    override fun openTuningOrList() {
        val authorizations: MutableList<Authorization> = ArrayList()

        // A lock qualifies only when Authorization2.create yields a ModernAuthorization whose
        // notUsDeadbolt is false, and every other kind is skipped.
        for (authorization in AuthorizationStore.getAll(false)) {
            val modernAuthorization: Authorization2.ModernAuthorization? =
                when (val auth = Authorization2.create(authorization)) {
                    is Authorization2.ModernAuthorization -> auth
                    else -> null
                }

            if (modernAuthorization != null && !modernAuthorization.notUsDeadbolt) {
                authorizations.add(authorization)
            }
        }

        // Exactly one match skips the chooser, so a single qualifying lock opens its tuning at
        // once, while zero or two or more matches show the device list instead.
        if (authorizations.size == 1) {
            onDeviceSelected(authorizations[0].nukiId)
        } else {
            showHelpFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HelpBinding.inflate(layoutInflater)

        setContentView(nonNullBinding.root)
        setSupportActionBar(nonNullBinding.toolbarLayout.toolbar)

        supportActionBar?.let {
            it.setTitle(getString(R.string.yd))
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow simply closes this activity instead of navigating to a parent.
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, HelpActivity::class.java)
    }
}
