/*
 * Shows help-article search results in a list and opens the article the user taps. Each new query
 * from the activity-scoped view model's queryState goes into this fragment's own search view
 * model, which is then asked to search. That view model's resultsState and errorState switch the
 * screen between list, loading and error. Fragment arguments set its category, section and label,
 * and onResume sets the title and searches again.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.ArticleSearchAdapter
import io.obdavia.FaqRepository
import io.obdavia.HelpArticle
import androidx.navigation.Navigation
import androidx.lifecycle.Observer
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel

internal class ZendeskHelpCenterArticleSearchFragment : InjectableArticleSearchFragment(), ArticleSearchAdapter.ArticleClickListener {

    lateinit var adapter: ArticleSearchAdapter

    private val activityViewModel: ZendeskHelpCenterActivityViewModel by activityViewModels()
    private val articleSearchViewModel: ZendeskHelpCenterArticleSearchViewModel by viewModels()


    /**
     * Acts only when getContentIfNotHandled returns a query; a null result leaves the view model
     * and screen unchanged.
     */
    private fun onQueryUpdated(query: OneTimeEvent<String>) {
        query.getContentIfNotHandled()?.let { q ->
            articleSearchViewModel.query = q
            showContent()
            articleSearchViewModel.search()
        }
    }

    private fun onArticlesUpdated(articles: List<HelpArticle>?) {
        // A null or empty list shows the loading state, not an empty list, and the rows already in
        // the adapter stay.
        if (articles.isNullOrEmpty()) {
            showLoadingState()
        } else {
            showList()
            // Old rows are cleared and announced before the new ones are inserted at positions 0
            // until articles.size; for example, 5 results become positions 0–4.
            adapter.articles.clear()
            adapter.notifyDataSetChanged()
            adapter.articles.addAll(articles)
            adapter.notifyItemRangeInserted(0, articles.size)
        }
    }

    private fun onError(event: OneTimeEvent<*>) {
        event.getContentIfNotHandled()?.let {
            showError()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activityViewModel.queryState.observe(viewLifecycleOwner, Observer(::onQueryUpdated))

        // A missing bundle and a missing key both give -1.
        articleSearchViewModel.categoryId = arguments?.getLong("category_id", -1) ?: -1
        articleSearchViewModel.supportedCategoryIds = FaqRepository.getAllFeatures()
        articleSearchViewModel.sectionId = arguments?.getLong("section_id", -1) ?: -1
        articleSearchViewModel.articleLabel = arguments?.getString("article_label", null)
        // Gives the search in onResume the activity's current query even before queryState
        // delivers one.
        articleSearchViewModel.query = activityViewModel.query
        articleSearchViewModel.resultsState.observe(viewLifecycleOwner, Observer(::onArticlesUpdated))
        articleSearchViewModel.errorState.observe(viewLifecycleOwner, Observer(::onError))
    }

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.help_search_title)
        (requireActivity() as TitleSetter).setTitle(title)
        showContent()
        articleSearchViewModel.search()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ArticleSearchAdapter()
        adapter.articleClickListener = this
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun onArticleClicked(article: HelpArticle) {
        val args = Bundle().apply {
            // Read by the help_article destination as the article to show.
            putLong("article_id", article.id)
        }
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.help_article, args)
    }
}
