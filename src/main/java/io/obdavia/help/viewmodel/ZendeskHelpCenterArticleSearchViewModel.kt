package io.obdavia.help.viewmodel

import io.obdavia.Ea4
import io.obdavia.FaqCategory
import io.reactivex.schedulers.Schedulers
import io.obdavia.EventLiveData
import io.obdavia.HelpArticle
import io.obdavia.Ht2
import io.obdavia.gO3
import io.obdavia.help.service.ZendeskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ZendeskHelpCenterArticleSearchViewModel(private val zendeskService: ZendeskService) : Ea4() {
    var disposables = CompositeDisposable()

    var query: String? = null
    var categoryId: Long = -1
    var sectionId: Long = -1
    var articleLabel: String? = null

    lateinit var supportedCategoryIds: List<FaqCategory>
    val resultsState = Ht2<List<HelpArticle>>()
    val errorState = EventLiveData<Any>()

    override fun s() {
        disposables.dispose()
    }

    /**
     * A categoryId of -1 widens the search to every supported category, so supportedCategoryIds
     * must be set before calling.
     */
    fun search() {
        val categoryIds = mutableListOf<Long>()
        if (categoryId == -1L) {
            supportedCategoryIds.forEach {
                categoryIds.add(it.id)
            }
        } else {
            categoryIds.add(categoryId)
        }

        searchArticles(categoryIds, sectionId, articleLabel, query)
    }

    /**
     * A sectionId of -1 is passed through unchanged, not as null.
     */
    private fun searchArticles(categoryIds: List<Long>, sectionId: Long?, articleLabel: String?, queryString: String?) {
        zendeskService.searchArticles(
                categoryIds,
                sectionId,
                articleLabel,
                queryString
        )
                .R(Schedulers.io())
                .F(AndroidSchedulers.mainThread())
                .let {
                    gO3.h(
                            it,
                            { e ->
                                (e as? ZendeskService.Error)?.let { e ->
                                    if (e.status == 404) {
                                        resultsState.n(null)
                                        // A 404 is shown as empty results rather than as an error;
                                        // other error types emit nothing.
                                        return@h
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

                                    // Each hit keeps the names of its category and section for
                                    // display.
                                    articles.add(HelpArticle(article, category.name, section.name))
                                }

                                // An empty result is published as null, matching the 404 case.
                                resultsState.n(if (articles.isEmpty()) null else articles)
                            }
                    )
                }
                .also { disposables.add(it) }
    }
}
