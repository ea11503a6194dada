/*
 * Shows a list of help articles chosen by the navigation arguments, and leads from it to search or
 * to a single article. onActivityCreated copies those arguments into the fragment-scoped articles
 * view model, then observes its article and error streams and the query stream of the
 * activity-scoped view model. onResume sets the title, calls load, whose results reach the list
 * through onArticlesUpdated, and toggles the battery and auto-unlock views.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import io.obdavia.App
import io.obdavia.ArticleSearchAdapter
import io.obdavia.AuthorizationStore
import io.obdavia.HelpArticle
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel
import io.obdavia.help.viewmodel.ZendeskHelpCenterArticlesViewModel

/**
 * Displays a selected set of help center articles. This could be the articles of a category, section or a label.
 *
 *
 * The displayed articles depends on the nav arguments set to this fragment.
 *
 * @see InjectableArticlesFragment
 */
class ZendeskHelpCenterArticlesFragment : InjectableArticlesFragment(), ArticleSearchAdapter.ArticleClickListener {

    /**
     * Scoped to the hosting activity, so its query state is shared across that activity.
     */
    private val activityViewModel by activityViewModels<ZendeskHelpCenterActivityViewModel>()
    /**
     * Scoped to this fragment, so each instance keeps its own category, section and label.
     */
    val articlesViewModel by viewModels<ZendeskHelpCenterArticlesViewModel>(ownerProducer = { this })

    /**
     * Set in onViewCreated; onArticlesUpdated uses it, so it must not run before that.
     */
    lateinit var adapter: ArticleSearchAdapter

    /**
     * A null or empty list shows the loading state, not an empty list. Otherwise old rows are
     * cleared and announced as a full change, then new rows are announced as inserted from
     * position 0, e.g. 12 articles give notifyItemRangeInserted(0, 12).
     */
    private fun onArticlesUpdated(articles: List<HelpArticle>?) {
        if (articles != null && articles.isNotEmpty()) {
            showList()
            adapter.articles.clear()
            adapter.notifyDataSetChanged()
            adapter.articles.addAll(articles)
            adapter.notifyItemRangeInserted(0, articles.size)
        } else {
            showLoadingState()
        }
    }

    private fun onError(errorState: OneTimeEvent<Any>) {
        // Shows the error only when getContentIfNotHandled returns a value; a null result does
        // nothing.
        errorState.getContentIfNotHandled()?.let {
            showError()
        }
    }

    private fun onQueryUpdated(query: OneTimeEvent<String>) {
        // Opens search with the typed text plus the current category, section and label, so the
        // search keeps this list's scope; -1 ids and a null label are passed on as they are.
        query.getContentIfNotHandled()?.let { q ->
            val navController = requireActivity().findNavController(R.id.helpCenterContainer)
            val args = Bundle()
            args.putLong("category_id", articlesViewModel.categoryId)
            args.putLong("section_id", articlesViewModel.sectionId)
            args.putString("article_label", articlesViewModel.articleLabel)
            args.putString("query_string", q)
            navController.navigate(R.id.action_helpCenterArticles_to_search, args)
        }
    }

    override fun onArticleClicked(article: HelpArticle) {
        val navController = requireActivity().findNavController(R.id.helpCenterContainer)
        val args = Bundle()
        // Only the article id is passed to the article destination.
        args.putLong("article_id", article.id)
        navController.navigate(R.id.action_helpCenterArticles_to_article, args)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityViewModel.query = null
        activityViewModel.queryState.observe(viewLifecycleOwner) { onQueryUpdated(it) }

        articlesViewModel.apply {
            val args = arguments

            // Missing arguments fall back to "no id" and empty names
            categoryId = args?.getLong("category_id", -1L) ?: -1L
            categoryName = args?.getString("category_name", "") ?: ""
            sectionId = args?.getLong("section_id", -1L) ?: -1L
            sectionName = args?.getString("section_name", "") ?: ""
            articleLabel = args?.getString("article_label", null)
            // The label's display name is stored as searchQuery, which onResume prefers for the
            // title.
            searchQuery = args?.getString("article_label_name", "") ?: ""
            // Read from the hide_generate_report_info flag; when true, onResume hides both the
            // battery and auto-unlock views.
            isSearchEnabled = args?.getBoolean("hide_generate_report_info", false) ?: false

            // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
            articlesState.observe(viewLifecycleOwner) { onArticlesUpdated(it) }
            errorState.observe(viewLifecycleOwner) { errorState -> onError(errorState) }
        }
    }

    override fun onResume() {
        super.onResume()

        // Title order is label name, then section name, then category name, then this default;
        // e.g. empty label name, section "Setup", category "Locks" gives "Setup".
        var title: String = getString(R.string.help_center_empty_title)
        if (!TextUtils.isEmpty(articlesViewModel.searchQuery)) {
            title = articlesViewModel.searchQuery
        } else if (!TextUtils.isEmpty(articlesViewModel.sectionName)) {
            title = articlesViewModel.sectionName
        } else if (!TextUtils.isEmpty(articlesViewModel.categoryName)) {
            title = articlesViewModel.categoryName
        }

        (requireActivity() as TitleSetter).setTitle(title)
        // Content is shown before load runs; onArticlesUpdated then switches to the list or the
        // loading state.
        showContent()
        articlesViewModel.load()

        // Needs at least one stored authorization, not every device of type D, battery info
        // enabled, the battery label and isSearchEnabled false; any failing check hides it.
        setBatteryVisible(
            AuthorizationStore.getAll(false).size > 0 &&
                    !AuthorizationStore.allDevicesTypeD() &&
                    App.isBatteryInfoEnabled() &&
                    articlesViewModel.articleLabel == getString(R.string.zz_lock_battery_label) &&
                    !articlesViewModel.isSearchEnabled
        )
        // Shares the device-type and isSearchEnabled checks, but needs the auto-unlock label and
        // hasVisibleCategory instead of the authorization count and battery setting.
        setAutoUnlockVisible(!AuthorizationStore.allDevicesTypeD() &&
                articlesViewModel.articleLabel == getString(R.string.zz_auto_unlock_label) &&
                articlesViewModel.hasVisibleCategory &&
                !articlesViewModel.isSearchEnabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here because onViewCreated runs before onActivityCreated attaches the observers
        // that fill it.
        adapter = ArticleSearchAdapter()
        adapter.articleClickListener = this
        binding.recyclerView.adapter = adapter
    }
}
