/*
 * Shows a help-center article in a WebView and lets the user vote on it. onViewCreated copies the
 * fragment arguments into the view model, sets up the WebView client and vote buttons, observes
 * three view-model streams, and then starts loading by label or by id. When an article arrives,
 * its body is wrapped with an asset stylesheet and loaded into the WebView, and the page-finished
 * callback swaps the spinner for the content. Vote results and load errors arrive as one-time
 * events that open a navigation dialog or an error dialog. If layout inflation fails, the article
 * URL is opened externally and the fragment leaves the back stack.
 */
package io.obdavia.help.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.InflateException
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import io.obdavia.BaseFragment
import io.obdavia.HelpLauncher
import io.obdavia.DialogBuilder
import io.obdavia.FragmentZendeskHelpCenterArticleDetailBinding
import androidx.navigation.Navigation
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleDetailViewModel
import io.obdavia.readAssetText

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

import zendesk.support.Article

class ZendeskHelpCenterArticleDetailFragment : BaseFragment() {

    private lateinit var binding: FragmentZendeskHelpCenterArticleDetailBinding

    private val logger: Logger = TaggedLogger.getLogger(ZendeskHelpCenterArticleDetailFragment::class.java, "ui")

    private val viewModel: ZendeskHelpCenterArticleDetailViewModel by viewModels()

    private var startedForResult = false
    private var articleTitle = ""
    /**
     * Set in onCreateView and read in onViewCreated. When it is true, binding is never
     * initialized, so code after the early return is the only code that may touch binding.
     */
    private var inflateFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked. That call clears any items other
        // menu owners added, so this screen shows no menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // If inflation fails, the article is opened externally in onViewCreated
        try {
            binding = FragmentZendeskHelpCenterArticleDetailBinding.inflate(inflater, container, false)
        } catch (e: InflateException) {
            inflateFailed = true
            // Returning an empty view still lets onViewCreated run, where the external fallback
            // happens.
            return FrameLayout(requireContext())
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get article id
        viewModel.articleId = arguments?.getLong("article_id", -1) ?: -1

        if (inflateFailed) {
            // articleId is -1 when the argument is missing.
            HelpLauncher().launch(requireContext(), "https://help.example/hc/articles/${viewModel.articleId}")

            // popBackStack returns false when there is nothing to pop. In that case the whole
            // activity is closed instead.
            if (!findNavController().popBackStack()) {
                activity?.finish()
            }

            return
        }

        val voteClickListener = VoteClickListener()
        binding.upvoteButton.setOnClickListener(voteClickListener)
        binding.downvoteButton.setOnClickListener(voteClickListener)
        // Loading state: only the spinner shows until onPageFinished reveals the content.
        binding.loadingProgress.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.votingLayout.visibility = View.GONE

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loadingProgress.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
                // autoLoad holds the "show_voting" argument. It is assigned further down, but
                // before loading starts, so it is set by the time any page finishes.
                if (viewModel.autoLoad) {
                    binding.votingLayout.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                logger.error("Error while loading support article ${error?.errorCode}")
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                logger.error("Error while loading support article ${errorResponse?.statusCode}")
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // Returning true stops the WebView from navigating. Links that openExternalLink
                // rejects return false, so the WebView handles them itself.
                return request?.url?.let { openExternalLink(it.toString()) } ?: false
            }

            @Suppress("OverridingDeprecatedMember")
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Same handling for the older string-based callback.
                return openExternalLink(url)
            }
        }

        // Set autoLoad
        viewModel.autoLoad = arguments?.getBoolean("show_voting", true) ?: true

        // Observe
        viewModel.articleState.observe(viewLifecycleOwner, ::onArticleDetailUpdated)
        viewModel.upvoteState.observe(viewLifecycleOwner, ::onVoteSubmitted)
        // This stream carries the optional id that showErrorDialog appends to its message.
        viewModel.articleIdState.observe(viewLifecycleOwner, ::onError)

        // Whether the fragment was started for a result
        startedForResult = arguments?.getBoolean("started_for_result", false) ?: false

        // Start loading
        val labelName = arguments?.getString("article_label", "") ?: ""
        articleTitle = arguments?.getString("article_title", "") ?: ""

        // A non-empty label takes precedence over the article id.
        if (labelName.isNotEmpty()) {
            viewModel.loadArticleByLabel(labelName)
        } else {
            viewModel.loadArticle()
        }
    }

    private fun onError(event: OneTimeEvent<Long?>) {
        // Only a non-null value from consume() opens the dialog.
        event.consume()?.let { showErrorDialog(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun onArticleDetailUpdated(article: Article?) {
        // A null article changes nothing, so the spinner stays visible.
        if (article != null) {
            // Set title
            if (articleTitle.isEmpty()) {
                (requireActivity() as TitleSetter).updateTitle(Html.fromHtml(article.title).toString())
            } else {
                (requireActivity() as TitleSetter).updateTitle(Html.fromHtml(articleTitle).toString())
            }

            // Without a context the stylesheet falls back to an empty string.
            val styles = context?.readAssetText("zendesk/help_center_article_style.css") ?: ""
            // The format string receives the styles as its first argument and the article body as
            // its second.
            val html = getString(R.string.help_center_article_html, styles, article.body)

            binding.webView.settings.javaScriptEnabled = true
            // The base URL makes relative links and resources in the body resolve against the help
            // site.
            binding.webView.loadDataWithBaseURL("https://help.example/", html, "text/html", "utf-8", null)
        }
    }

    private fun onVoteSubmitted(isUpvote: OneTimeEvent<Boolean?>) {
        // Hidden on every emission, even when the event has already been consumed.
        binding.voteProgress.visibility = View.INVISIBLE
        isUpvote.consume()?.let {
            val bundle = Bundle()
            bundle.putBoolean("vote_positive", it)
            // Passes the result flag on so the vote dialog knows how this screen was started.
            bundle.putBoolean("started_for_result", startedForResult)
            Navigation.findNavController(requireActivity(), R.id.nav_graph_support).navigate(R.id.vote_dialog, bundle)
        }
    }

    private fun openExternalLink(url: String?): Boolean {
        return if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } else {
            false
        }
    }

    private fun showErrorDialog(id: Long?) {
        var errorMessage = getString(R.string.help_center_article_error_message)

        id?.let {
            // Add debugging data
            errorMessage += "\n\n${id}"
        }

        context?.let {
            DialogBuilder(it)
                .setTitle(R.string.help_center_article_error_title)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.ok) { _, _ -> requireActivity().onBackPressed() }
                .show()
        }
    }

    /**
     * One listener serves both buttons: the upvote_button id submits true, and any other id
     * submits false.
     */
    private inner class VoteClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Stays visible until onVoteSubmitted hides it.
            binding.voteProgress.visibility = View.VISIBLE
            viewModel.submitVote(view.id == R.id.upvote_button)
        }
    }

    companion object
}
