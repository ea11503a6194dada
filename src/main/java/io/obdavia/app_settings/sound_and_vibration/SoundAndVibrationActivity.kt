/*
 * Shows the sound and vibration settings screen. It inflates its view binding and installs the
 * layout's toolbar as the action bar, with a fixed title and an up arrow that closes the screen.
 * Callers start it through createIntent. A TextChangeListener caller can replace the title later.
 */
package io.obdavia.app_settings.sound_and_vibration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import io.obdavia.ActivitySoundAndVibrationBinding
import io.obdavia.BaseActivity
import io.obdavia.ResourceIds14
import io.obdavia.TextChangeListener

class SoundAndVibrationActivity : BaseActivity(), TextChangeListener {

	private var _binding: ActivitySoundAndVibrationBinding? = null
	/**
	 * This accessor only works after onCreate has set _binding; reading it earlier throws.
	 */
	private val binding: ActivitySoundAndVibrationBinding get() = _binding!!

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_binding = ActivitySoundAndVibrationBinding.inflate(layoutInflater)
		setContentView(binding.root)

		setSupportActionBar(binding.toolbarLayout.toolbar)
		supportActionBar?.apply {
			title = getString(ResourceIds14.title_sound_and_vibration)
			setDisplayHomeAsUpEnabled(true)
			setDisplayShowHomeEnabled(true)
		}
	}

	override fun onTextChanged2(title: CharSequence?) {
		setTitle(title)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				finish()
				return true
			}
		}

		return super.onOptionsItemSelected(item)
	}

	companion object {
		fun createIntent(
			context: Context
		): Intent {
			return Intent(context, SoundAndVibrationActivity::class.java)
		}
	}
}
