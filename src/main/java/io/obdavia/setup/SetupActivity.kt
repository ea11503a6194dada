package io.obdavia.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import io.obdavia.BaseActivity
import io.obdavia.SetupFragment
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity

private const val EXTRA_INVITE_CODE = "invite_code"
private const val EXTRA_AFTER_DELETION = "after_deletion"
private const val STATE_CONTAINER_ID = "container_id"

/**
 * The setup screen shown while no device is paired: hosts [SetupFragment]. Started with an invite
 * code it opens the redeem-invitation flow on top of it; started after the last device was deleted
 * it carries the after-deletion flag in the fragment's arguments.
 */
class SetupActivity : BaseActivity() {

    private var containerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { containerId = it.getInt(STATE_CONTAINER_ID, containerId) }
        setContentView(FragmentContainerView(this).apply { id = containerId })

        // Only on first creation: a recreated activity keeps its fragment and must not open the
        // invitation flow a second time.
        if (savedInstanceState == null) {
            val fragment = SetupFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(containerId, fragment).commitNow()

            intent.getStringExtra(EXTRA_INVITE_CODE)?.let {
                startActivity(RedeemInvitationActivity.createIntentWithCode(this, it))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CONTAINER_ID, containerId)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, SetupActivity::class.java)

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        @JvmStatic
        fun startAfterDeletion(context: Context) {
            context.startActivity(createIntent(context).putExtra(EXTRA_AFTER_DELETION, true))
        }

        @JvmStatic
        fun startWithInvite(context: Context, inviteCode: String?) {
            context.startActivity(createIntent(context).putExtra(EXTRA_INVITE_CODE, inviteCode))
        }
    }
}
