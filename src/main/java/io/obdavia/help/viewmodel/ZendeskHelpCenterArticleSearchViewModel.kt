/*
 * Searches help-center articles by query, category, section and label, and publishes them as
 * HelpArticle items in resultsState. The caller sets the fields, then search() builds the category
 * list and hands everything to searchArticles. The request runs on a new thread and its results
 * are delivered on the main thread. Pending subscriptions are disposed in onCleared.
 */
package io.obdavia.help.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.obdavia.FaqCategory
import io.reactivex.schedulers.Schedulers
import io.obdavia.EventLiveData
import io.obdavia.HelpArticle
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.help.service.ZendeskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ZendeskHelpCenterArticleSearchViewModel(private val zendeskService: ZendeskService) : ViewModel() {
    var disposables = CompositeDisposable()

    var query: String? = null
    var categoryId: Long = -1
    var sectionId: Long = -1
    var articleLabel: String? = null

    /**
     * Must be assigned before search() runs while categoryId is -1, or reading this lateinit
     * throws.
     */
    lateinit var supportedCategoryIds: List<FaqCategory>
    val resultsState = MutableLiveData<List<HelpArticle>>()
    val errorState = EventLiveData<Any>()

    override fun onCleared() {
        disposables.dispose()
    }

    fun search() {
        val categoryIds = mutableListOf<Long>()
        // -1 means no category was chosen, so all supported ones are searched: helpIds 10 and 20
        // give [10, 20].
        if (categoryId == -1L) {
            supportedCategoryIds.forEach {
                categoryIds.add(it.helpId)
            }
        } else {
            categoryIds.add(categoryId)
        }

        // When unset, sectionId is passed on as -1, not null.
        searchArticles(categoryIds, sectionId, articleLabel, query)
    }

    private fun searchArticles(categoryIds: List<Long>, sectionId: Long?, articleLabel: String?, queryString: String?) {
        zendeskService.searchArticles(
                categoryIds,
                sectionId,
                articleLabel,
                queryString
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    // setValue must run on the main thread, which the observeOn above ensures.
                    it.subscribeBy(
                            { e ->
                                (e as? ZendeskService.Error)?.let { e ->
                                    if (e.status == 404) {
                                        // A 404 gives null results. Other ZendeskService errors
                                        // signal errorState, and other throwables post nothing.
                                        resultsState.setValue(null)
                                        return@subscribeBy
                                    }
                                    errorState.postEvent(Any())
                                }
                            },
                            {
                                val articles = mutableListOf<HelpArticle>()
                                it.forEach {
                                    val article = it.article
                                    val category = it.category
                                    val section = it.section

                                    articles.add(HelpArticle(article, category.name, section.name))
                                }

                                // An empty result also becomes null, so observers see no results
                                // and a 404 alike.
                                resultsState.setValue(if (articles.isEmpty()) null else articles)
                            }
                    )
                }
                .also { disposables.add(it) }
    }
}
