/*
 * Shows a Compose screen with two callbacks. One opens an external link through an ACTION_VIEW
 * intent, and the other launches a help center article. Callers build the intent that starts this
 * activity with createIntent, which passes the transition animation as an extra.
 */
package io.obdavia.google_home.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import io.obdavia.BaseActivity
import io.obdavia.ComposeScreen
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

class GoogleHomeLinkingActivity : BaseActivity() {

    companion object {
        fun createIntent(
            context: Context,
            transitionAnimation: BaseActivity.TransitionAnimation
        ): Intent {
            val intent = Intent(context, GoogleHomeLinkingActivity::class.java)
            // The animation travels as an extra under this key and must be readable by
            // BaseActivity.
            intent.putExtra("transition_animation", transitionAnimation)
            return intent
        }
    }

    fun openGoogleHome(){
        val intent = Intent()
        // Whichever installed app handles ACTION_VIEW for this URI resolves it.
        intent.data = Uri.parse("https://madeby.google.com/home-app/?deeplink=setup/ha_linking?agent_id=nuki")
        intent.action = Intent.ACTION_VIEW
        startActivity(intent)
    }

    fun openHelpArticle(){
        // Help center article id
        ZendeskHelpCenterActivity.launchArticle(
            this,
            360017685978L,
        )
    }    

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because remember is keyed on this activity instance, each lambda stays the same across
        // recompositions, so ComposeScreen gets stable callbacks.
        setContent {
            ComposeScreen(
                openHelpArticle = remember(this) { { openHelpArticle() } },
                openGoogleHome = remember(this) { { openGoogleHome() } },
            )
        }
    }
}
