/*
 * Shows help center content (categories, article lists, single articles and search) in one
 * activity whose first screen the caller chooses. Each companion launcher puts a start_destination
 * and only the extras that screen needs. onCreate reads every known extra back, with defaults for
 * missing ones, into one Bundle that becomes the nav graph's start arguments. The toolbar title
 * comes from the category name, or later from onTextChanged2. The search menu item is prefilled
 * from the view model's query and hands submitted queries to the view model.
 */
package io.obdavia.help.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import io.obdavia.BaseActivity
import io.obdavia.HelpCenterActivityBinding
import io.obdavia.NavGraphIds
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.StringResourceIds2
import io.obdavia.TextChangeListener
import androidx.navigation.Navigation
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel

class ZendeskHelpCenterActivity : BaseActivity(),
    SearchView.OnQueryTextListener, TextChangeListener {

    /**
     * Holds the search query; onCreate seeds it from query_string so onCreateOptionsMenu can open
     * the search field with it.
     */
    private val viewModel: ZendeskHelpCenterActivityViewModel by viewModels()
    private lateinit var binding: HelpCenterActivityBinding
    /**
     * Set in onCreateOptionsMenu, which is also where this activity is registered as the query
     * listener, so onQueryTextSubmit is only reached after it is set.
     */
    private lateinit var searchView: SearchView

    companion object {

        @JvmStatic
        @JvmOverloads
        fun launchArticle(
            context: Context,
            articleId: Long,
            showVoting: Boolean = true,
            title: String? = null
        ) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("article_id", articleId)
            intent.putExtra("show_voting", showVoting)
            title?.let { intent.putExtra("article_title", it) }
            intent.putExtra("start_destination", ResourceIds9.articleDestination)
            context.startActivity(intent)
        }

        /** Opens one article by its id under the given title (voting shown, as in launchArticle). */
        @JvmStatic
        fun openArticle(context: Context, articleId: Long, title: String) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("article_id", articleId)
            intent.putExtra("article_title", title)
            intent.putExtra("start_destination", ResourceIds9.articleDestination)
            context.startActivity(intent)
        }

        /**
         * Opens the article screen by label instead of id, with voting hidden; article_id stays
         * absent and reaches the graph as -1.
         */
        fun launchArticleLabel(context: Context, label: String, labelName: String, title: String) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("article_label", label)
            intent.putExtra("article_label_name", labelName)
            intent.putExtra("article_title", title)
            intent.putExtra("start_destination", ResourceIds9.articleDestination)
            intent.putExtra("show_voting", false)
            context.startActivity(intent)
        }

        fun launchLabel(context: Context, label: String, labelName: String) {
            launchLabelWithOptions(context, label, labelName)
        }

        /**
         * Starts at the article list filtered by label; hideGenerateReportInfo goes to the graph
         * as a start argument.
         */
        fun launchLabelWithOptions(
            context: Context, label: String, labelName: String,
            hideGenerateReportInfo: Boolean = false
        ) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("article_label", label)
            intent.putExtra("article_label_name", labelName)
            intent.putExtra("start_destination", ResourceIds9.articleListDestination)
            intent.putExtra("hide_generate_report_info", hideGenerateReportInfo)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchCategoryById(
            context: Context, categoryId: Long, categoryName: String
        ) {

            launchCategoryWithOptions(context, categoryId, categoryName)
        }

        /**
         * Starts at the category screen; category_name also becomes the toolbar title in onCreate.
         */
        fun launchCategoryWithOptions(
            context: Context, categoryId: Long, categoryName: String,
            hideGenerateReportInfo: Boolean = false
        ) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("category_id", categoryId)
            intent.putExtra("category_name", categoryName)
            intent.putExtra("start_destination", ResourceIds9.categoryDestination)
            intent.putExtra("hide_generate_report_info", hideGenerateReportInfo)
            context.startActivity(intent)
        }

        /**
         * Starts at the article list for one section; the category extras come along, so the
         * toolbar shows the category name, not the section name.
         */
        fun launchSection(
            context: Context,
            categoryId: Long,
            categoryName: String,
            sectionId: Long,
            sectionName: String,
            hideGenerateReportInfo: Boolean = false
        ) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("category_id", categoryId)
            intent.putExtra("category_name", categoryName)
            intent.putExtra("section_id", sectionId)
            intent.putExtra("section_name", sectionName)
            intent.putExtra("start_destination", ResourceIds9.articleListDestination)
            intent.putExtra("hide_generate_report_info", hideGenerateReportInfo)
            context.startActivity(intent)
        }

        /** Opens the help center on a category by its id. */
        @JvmStatic
        fun start(context: Context, categoryId: Long, categoryName: String) =
            launchCategoryById(context, categoryId, categoryName)

        /** Opens the articles of a label under the given title. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, title: String, label: String, hideGenerateReportInfo: Boolean = false) =
            launchLabelWithOptions(context, label, title, hideGenerateReportInfo)

        /**
         * Starts at the search screen; onCreate puts the query into both the graph arguments and
         * the view model, which prefills the menu's search field.
         */
        fun launchSearch(
            context: Context,
            queryString: String
        ) {
            val intent = Intent(context, ZendeskHelpCenterActivity::class.java)
            intent.putExtra("query_string", queryString)
            intent.putExtra("start_destination", ResourceIds9.searchDestination)
            context.startActivity(intent)
        }
    }

    private fun applyTitle(categoryName: String?) {
        // The toolbar becomes the action bar before the title is set; a null categoryName falls
        // back to the generic help center title.
        setSupportActionBar(binding.includedBinding.toolbar)
        supportActionBar?.apply {
            title = categoryName ?: getString(ResourceIds14.helpCenterTitle)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpCenterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navGraphId = NavGraphIds.helpCenterGraph
        val navController = Navigation.findNavController(this, ResourceIds9.helpCenterNavHost)
        val navGraph = navController.navInflater.inflate(navGraphId)
        // Without a start_destination extra, the category screen is the start.
        val startDestination =
            intent.getIntExtra("start_destination", ResourceIds9.categoryDestination)
        val categoryName = intent.getStringExtra("category_name")
        val queryString = intent.getStringExtra("query_string")

        val args = Bundle()

        // Ids that were not given default to -1; for example, launchSearch leaves all three at -1.
        // show_voting defaults to true when absent.
        args.putLong("category_id", intent.getLongExtra("category_id", -1))
        args.putLong("section_id", intent.getLongExtra("section_id", -1))
        args.putLong("article_id", intent.getLongExtra("article_id", -1))
        args.putBoolean("show_voting", intent.getBooleanExtra("show_voting", true))
        args.putString(
            "category_name", categoryName
        )
        args.putString(
            "section_name", intent.getStringExtra("section_name")
        )
        args.putString(
            "article_label", intent.getStringExtra("article_label")
        )
        args.putString(
            "article_label_name", intent.getStringExtra("article_label_name")
        )
        args.putString(
            "article_title", intent.getStringExtra("article_title")
        )
        args.putBoolean("hide_generate_report_info",
            intent.getBooleanExtra("hide_generate_report_info", false)
        )
        args.putString("query_string", queryString)
        // Defaults to false when the intent lacks this extra.
        args.putBoolean(
            "started_for_result",
            intent.getBooleanExtra("started_for_result", false)
        )
        // The query is seeded before the menu is built, so onCreateOptionsMenu finds it.
        viewModel.query = queryString
        navGraph.setStartDestination(startDestination)
        // The graph is set after its start destination changes, and args become that destination's
        // arguments.
        navController.setGraph(navGraph, args)
        applyTitle(categoryName)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StringResourceIds2.helpCenterMenu, menu)
        val searchMenuItem: MenuItem = menu.findItem(ResourceIds9.actionSearch)
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Collapsing the search field leaves the screen through onBackPressed instead of only
            // closing the field; returning true lets the collapse happen.
            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                onBackPressed()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

        })
        searchView = searchMenuItem.actionView as SearchView
        // This runs only when a query was given, as from launchSearch: the field is expanded and
        // filled without submitting, and focus is cleared so the field is not left focused.
        if (viewModel.query != null) {
            searchMenuItem.expandActionView()
            searchView.setQuery(viewModel.query, false)
            searchView.clearFocus()
        }
        searchView.setOnQueryTextListener(
            this
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow enabled in applyTitle acts as the back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Returning false leaves typing to SearchView's default handling; only submits are acted
        // on.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // The query goes to the view model and focus leaves the field; returning true marks the
        // submit as handled, so SearchView does nothing more.
        viewModel.submitQuery(query)
        searchView.clearFocus()
        return true
    }

    /**
     * Called through TextChangeListener to replace the toolbar title; it is skipped when no action
     * bar is set.
     */
    override fun onTextChanged2(title: CharSequence) {
        val actionBar = supportActionBar ?: return
        actionBar.title = title
    }
}
