/*
 * Shows one legal document, chosen by the caller, as a local page inside a WebView. createIntent
 * stores the document's enum name as an extra. onCreate reads that name back, turns it into a
 * LegalDocument and asks the view model for a URL. The Compose content then collects the view
 * model's URL state and adds the WebView only once a URL has been emitted. Because the URL is
 * produced in a coroutine, the screen starts empty even though generateData runs before
 * setContent.
 */
package io.obdavia.legal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import io.obdavia.AppTheme
import io.obdavia.BaseActivity
import io.obdavia.DimenIds
import io.obdavia.LegalDocument

/**
 * @see BaseActivity
 */
class LegalActivity : BaseActivity() {

    companion object {
        /**
         * Key used to store which legal document should be loaded.
         */
        private const val LEGAL_CONTENT_TYPE = "legal_content_type"

        /**
         * Creates new intent for [LegalActivity].
         * @param context Context of the caller.
         * @param type [LegalDocument] we want to show.
         */
        @JvmStatic
        fun createIntent(context: Context, type: LegalDocument): Intent =
            Intent(context, LegalActivity::class.java).apply {
                // Stores the enum's name, not the enum, so onCreate can rebuild it with
                // LegalDocument.valueOf.
                putExtra(LEGAL_CONTENT_TYPE, type.name)
            }
    }

    /**
     * Lazy initialization of [viewModel].
     */
    private val viewModel by viewModels<LegalActivityViewModel>()

    /**
     * Back presses go through onBackPressedDispatcher rather than super, and the lint warning for
     * the missing super call is suppressed to match.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * @see Activity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extras bundle or a missing key both fall back to ULTRA_US.
        val typeName = intent.extras
            ?.getString(LEGAL_CONTENT_TYPE)
            ?: LegalDocument.ULTRA_US.name

        // valueOf throws IllegalArgumentException if the string matches no constant.
        val type = LegalDocument.valueOf(typeName)

        // Runs on every onCreate, including recreation. Re-emitting an equal URL into the
        // StateFlow causes no new emission.
        viewModel.generateData(type)

        setContent {
            AppTheme {
                LegalContent()
            }
        }
    }

    @Composable
    private fun LegalContent() {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {},
            content = { scaffoldPadding -> ScaffoldContent(scaffoldPadding) }
        )
    }

    @Composable
    private fun ScaffoldContent(scaffoldPadding: PaddingValues) {
        // Horizontal spacing comes from this resource, and only the top and bottom of the scaffold
        // padding are applied.
        val horizontalPadding = dimensionResource(DimenIds.horizontalPadding)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = horizontalPadding,
                    top = scaffoldPadding.calculateTopPadding(),
                    end = horizontalPadding,
                    bottom = scaffoldPadding.calculateBottomPadding(),
                ),
        ) {
            // The collected value is null until the view model's coroutine emits.
            val url by viewModel.url.collectAsState()
            url?.let {
                // factory builds and loads the WebView once, and update loads the URL again when
                // recomposition passes it in.
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            settings.javaScriptEnabled = true
                            loadUrl(it)
                        }
                    },
                    update = { webView ->
                        webView.loadUrl(it)
                    }
                )
            }
        }
    }
}
