/*
 * Opens a keypad connection check for the id passed in the launch intent and shows its result on a
 * Compose screen. The id goes in through createIntent and is read back in onCreate, which starts
 * the check on the view model and then observes that view model's state. Each new state recomposes
 * the content, which receives the same id.
 */
package io.obdavia.ui.activity.general

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import io.obdavia.AppTheme
import io.obdavia.AppTopBar
import io.obdavia.BaseActivity
import io.obdavia.R

class KeypadCheckConnectedActivity : BaseActivity() {

    /**
     * Obtained through viewModels, so the view model is scoped to this activity and kept across
     * configuration changes.
     */
    private val viewModel by viewModels<KeypadCheckConnectedViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent or its extras are null, the fallback -1 is the sentinel tested just below.
        val nukiId = intent?.extras?.getInt("nuki_id") ?: -1
        if (nukiId == -1) {
            finish()
            // Returning right after finish keeps the check from starting and leaves the content
            // unset.
            return
        }
        // The check starts before setContent, so the first composition shows whatever state the
        // view model holds at that moment.
        viewModel.checkKeypadConnected(nukiId)
        setContent {
            // collectAsState recomposes the Scaffold each time the view model emits a new state.
            val state = viewModel.state.collectAsState()
            AppTheme {
                Scaffold(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
                    topBar = {
                        AppTopBar(
                            titleRes = R.string.keypad_check_connected_title,
                            onBackClick = {
                                onBackPressed()
                            }
                        )
                    },
                    content = { padding ->
                        Content(state.value, padding, nukiId)
                    }
                )
            }
        }
    }

    companion object {

        fun createIntent(context: Context, nukiId: Int): Intent {
            val intent = Intent(context, KeypadCheckConnectedActivity::class.java)
            // The key "nuki_id" must match the one read in onCreate.
            intent.putExtra("nuki_id", nukiId)
            return intent
        }
    }
}
