/*
 * Shows a screen of users who can be re-invited to a device and turns view-model events into
 * navigation. onCreate reads a device id and security pin from the launch intent and passes them
 * to the view model. It then observes three events, read through getContentIfNotHandled: one
 * closes the screen, and the other two open DeviceAuthorizationsActivity to add or edit a user.
 * The Compose UI collects uiState and renders the private users with a scan-devices row, then the
 * additional users, with a spinner while those are null. onResume calls refresh, and finish tells
 * the view model to cancel before closing.
 */
package io.obdavia.data_migration.reinvite_users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.obdavia.AppTheme
import io.obdavia.ReInviteUserActivityBase
import io.obdavia.LinkText
import io.obdavia.R
import io.obdavia.SectionTitleResource
import io.obdavia.ReInviteUserItem
import io.obdavia.appCardColors
import io.obdavia.userTestTag
import io.obdavia.verticalScrollbar
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity

class ReInviteUserActivity : ReInviteUserActivityBase() {

    private val viewModel: ReInviteUserActivityViewModel by viewModels()

    companion object {

        // The extra keys must match the ones read in onCreate, or the activity will start with
        // default values.
        fun createIntent(context: Context, nukiId: Int, securityPin: Int): Intent =
            Intent(context, ReInviteUserActivity::class.java).apply {
                putExtra("nukiId", nukiId)
                putExtra("securityPin", securityPin)
            }
    }

    /**
     * onCancel runs before super.finish on every call, including the one made from the
     * finishedEvent observer.
     */
    override fun finish() {
        viewModel.onCancel()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when the intent or its
        // extras are null. If the extras exist but lack the key, the value is 0.
        val nukiId = intent?.extras?.getInt("nukiId") ?: -1
        val securityPin = intent?.extras?.getInt("securityPin") ?: -1
        // start runs before the observers are attached; LiveData still delivers the latest value
        // once this activity becomes active.
        viewModel.start(nukiId, securityPin)
        // Only a true payload closes the screen. A false payload, or an event that was already
        // handled (null), is ignored.
        viewModel.finishedEvent.observe(this) { event -> val finishView = event.getContentIfNotHandled(); if (finishView == true) { finish() } }
        // return@observe skips an event that was already consumed, so a redelivered value, for
        // example after a configuration change, does not open a second activity.
        viewModel.addUserEvent.observe(this) { event -> val sharedDevice = event.getContentIfNotHandled() ?: return@observe; val intent = DeviceAuthorizationsActivity.createReinviteNewUserIntent(this@ReInviteUserActivity, sharedDevice.nukiId, sharedDevice.index, sharedDevice.securityPin, sharedDevice.entry); startActivity(intent) }
        // Unlike the add intent, the edit intent carries no index.
        viewModel.editUserEvent.observe(this) { event -> val appSharedDevice = event.getContentIfNotHandled() ?: return@observe; val intent = DeviceAuthorizationsActivity.createEditUserIntent(this@ReInviteUserActivity, appSharedDevice.nukiId, appSharedDevice.securityPin, appSharedDevice.entry); startActivity(intent) }
        // Insets padding for the system bars keeps the content clear of the status bar and the
        // navigation bar.
        setContent { Surface(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars)) { ReInviteUserScreen() } }
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so a launch calls both start and refresh. It then
        // runs again each time an activity opened by the observers returns.
        viewModel.refresh()
    }

    @Composable
    private fun ReInviteUserScreen() {
        // collectAsState recomposes this screen on every new uiState value.
        val screenState by viewModel.uiState.collectAsState()
        AppTheme {
            Scaffold(
                topBar = {},
                bottomBar = {
                    Column {
                        BottomLinkText(
                            textRes = R.string.bottom_link,
                            tagRes = R.string.bottom_link_tag,
                            action = { viewModel.finish(true) }
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_small)))
                    }
                }
            ) { innerPadding ->
                val scrollState = rememberScrollState()
                // The Scaffold's inner padding is applied inside the scroll so the last items can
                // scroll clear of the bottom link bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                        .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding())
                        .padding(horizontal = dimensionResource(id = R.dimen.padding_default))
                        .verticalScrollbar(scrollState)
                ) {
                    Text(getString(R.string.reinvite_users_info))
                    // The private list is always drawn, even when empty, because it holds the
                    // scan-devices row.
                    ListOfUsers(listTitle = R.string.private_users, list = screenState.users, showScanDevices = true)
                    val additionalUsers = screenState.additionalUsers
                    // additionalUsers has three cases: null means loading and shows the spinner
                    // below, an empty list hides the section, and a non-empty list shows it.
                    if (additionalUsers != null && additionalUsers.isNotEmpty()) {
                        ListOfUsers(listTitle = R.string.other_users, list = additionalUsers)
                    }
                    // Additional users are still loading
                    if (screenState.additionalUsers == null) {
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_large)))
                        CircularProgressIndicator(
                            modifier = Modifier
                                .wrapContentWidth()
                                .height(48.dp)
                                .align(Alignment.CenterHorizontally),
                            color = colorResource(id = R.color.accent)
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_large)))
                    }
                }
            }
        }
    }

    /**
     * Draws a spaced section title and then a card of tappable user rows. Dividers go only between
     * rows: with three users, they follow indexes 0 and 1 but not the last, 2.
     */
    @Composable
    fun ListOfUsers(listTitle: Int, list: List<ReInviteUserItem>, showScanDevices: Boolean = false) {
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_large)))
        SectionTitleResource(
            listTitle,
            Modifier
                .padding(start = dimensionResource(id = R.dimen.padding_title_start))
                .padding(bottom = dimensionResource(id = R.dimen.spacing_small))
        )
        Card(colors = appCardColors()) {
            Column {
                list.forEachIndexed { index, u ->
                    key(u) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .clickable(onClick = { u.onClick() })
                                .semantics(mergeDescendants = true) { isTraversalGroup = true }
                                .testTag(userTestTag(this@ReInviteUserActivity, u.name)),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Text(text = u.name, modifier = Modifier.fillMaxWidth().padding(12.dp))
                        }
                        // lastIndex is -1 for an empty list, so no divider is drawn inside this
                        // loop when there are no users.
                        if (index != list.lastIndex) {
                            HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.divider))
                        }
                    }
                }
                // This divider is always drawn when the scan row is shown, so an empty list leaves
                // a divider at the top of the card above the scan row.
                if (showScanDevices) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.divider))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable(onClick = { viewModel.openAddNewUser() })
                            .semantics(mergeDescendants = true) { isTraversalGroup = true }
                            .testTag(getString(R.string.scan_devices_tag)),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = getString(R.string.scan_devices),
                            modifier = Modifier.fillMaxWidth().padding(10.dp),
                            color = colorResource(id = R.color.accent)
                        )
                    }
                }
            }
        }
    }

    /**
     * Centers a LinkText horizontally across the full width. Its test tag comes from the string
     * resource tagRes.
     */
    @Composable
    fun BottomLinkText(textRes: Int, tagRes: Int, action: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LinkText(
                textRes,
                Modifier
                    .padding(dimensionResource(id = R.dimen.padding_default))
                    .semantics(mergeDescendants = true) { isTraversalGroup = true }
                    .testTag(getString(tagRes)),
                onClick = { action() }
            )
        }
    }
}
