/*
 * Shows the shared view model's help articles as a vertical list, opens a tapped article by its id
 * in the help center activity, and lets the support button move on to the ticket details step.
 * onCreateView inflates the binding and onViewCreated builds and attaches the adapter. Only after
 * both does onActivityCreated fill the list and wire the button, since both steps need those
 * objects. The screen title is set again on every resume.
 */
package io.obdavia.help.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.ArticleSearchAdapter
import io.obdavia.HelpArticle
import io.obdavia.FragmentCreateServiceTicketFaqBinding
import org.apache.log4j.TaggedLogger
import org.apache.log4j.Logger
import io.obdavia.NavActionIds
import androidx.navigation.Navigation
import io.obdavia.R
import io.obdavia.StringRes
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel

/**
 * Fragment that is displaying articles for CreateTicket
 */
@AndroidEntryPoint
class CreateServiceTicketFaqFragment : Fragment(), ArticleSearchAdapter.ArticleClickListener {

    /**
     * Set in onViewCreated; because it is lateinit, reading it before then, as refreshArticles
     * does, throws.
     */
    lateinit var adapter: ArticleSearchAdapter
    private lateinit var binding: FragmentCreateServiceTicketFaqBinding
    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketUserDetailsFragment::class.java, "ui")
    /**
     * Scoped to the host activity, so the articles and the title are shared with the other ticket
     * steps.
     */
    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ArticleSearchAdapter()
        adapter.articleClickListener = this
        binding.articlesList.adapter = adapter
        binding.articlesList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Navigate user to the ZendeskHelpCenterActivity
     */
    override fun onArticleClicked(article: HelpArticle) {
        ZendeskHelpCenterActivity.launchArticle(requireActivity(), article.id)
    }

    /**
     * Reloads the articles of the view model into the adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshArticles() {
        // The list is emptied and reported as changed before the new items go in. The insert
        // notice then covers positions 0 to size minus 1; with three articles that is rows 0, 1
        // and 2.
        adapter.articles.clear()
        adapter.notifyDataSetChanged()
        adapter.articles.addAll(viewModel.articles)
        adapter.notifyItemRangeInserted(0, viewModel.articles.size)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshArticles()
        binding.supportButton.setOnClickListener {
            Navigation.findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                .navigate(NavActionIds.ticketDetailsDestination)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateServiceTicketFaqBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.setActivityTitle(getString(StringRes.createServiceTicketFaqTitle))
    }

}
