/*
 * Loads the articles of one help-center section, or of a label when one is set, into articlesState
 * as HelpArticle items. load() picks the path: a non-null articleLabel searches by label;
 * otherwise the section in sectionId is fetched and each article is stamped with the caller's
 * categoryName and sectionName. Both requests run on a new thread and deliver on the main thread.
 * Their subscriptions are disposed in onCleared. hasVisibleCategory separately inspects the stored
 * authorizations.
 */
package io.obdavia.help.viewmodel

import androidx.lifecycle.MutableLiveData
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization2
import androidx.lifecycle.ViewModel
import io.reactivex.schedulers.Schedulers
import io.obdavia.EventLiveData
import io.obdavia.HelpArticle
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.help.service.ZendeskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ZendeskHelpCenterArticlesViewModel(private val zendeskService: ZendeskService) : ViewModel() {
    var disposables = CompositeDisposable()

    var categoryId: Long = -1
    var categoryName = ""
    var sectionId: Long = -1
    var sectionName = ""
    var articleLabel: String? = null
    var searchQuery = ""

    val articlesState = MutableLiveData<List<HelpArticle>>()
    val errorState = EventLiveData<Any>()
    var isSearchEnabled = false

    /**
     * True only if at least one stored authorization both creates an
     * Authorization2.ModernAuthorization through the factory and requires a PIN. It is false when
     * there are no authorizations at all.
     */
    val hasVisibleCategory: Boolean
        get() {
            var isPinProtected = false
            Authorization2.factory.let { factory ->
                AuthorizationStore.getAll(false).let { authorizations ->
                    if (authorizations.isEmpty()) {
                        // Returns from the getter itself, not just from the let block.
                        return false
                    }

                    for (authorization in authorizations) {
                        val created = factory.create(authorization)
                        if (created is Authorization2.ModernAuthorization && authorization.isPinRequired) {
                            isPinProtected = true
                            // The first match is enough, so the loop stops.
                            break
                        }
                    }
                }
            }

            return isPinProtected
        }

    override fun onCleared() {
        disposables.dispose()
    }

    fun load() {
        // The label wins: sectionId is only used when articleLabel is null.
        articleLabel?.let {
            loadByLabel(it)
        } ?: loadBySection(sectionId)
    }

    private fun loadBySection(sectionId: Long) {
        zendeskService.getArticles(sectionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    // A 404 sets null articles, and other ZendeskService errors signal errorState.
                    // Other throwables post nothing.
                    it.subscribeBy(
                            { e ->
                                (e as? ZendeskService.Error)?.let { e ->
                                    if (e.status == 404) {
                                        articlesState.setValue(null)
                                        return@subscribeBy
                                    }
                                    errorState.postEvent(Any())
                                }
                            },
                            { articles ->
                                val items = mutableListOf<HelpArticle>()

                                articles.forEach {
                                    it.title
                                    // Every article gets the categoryName and sectionName set on
                                    // this ViewModel, not names from the response.
                                    items.add(HelpArticle(it, categoryName, sectionName))
                                }

                                // Unlike the label path, an empty section gives an empty list, not
                                // null.
                                articlesState.setValue(items)
                            }
                    )
                }
                .also { disposables.add(it) }
    }

    private fun loadByLabel(articleLabel: String) {
        zendeskService.searchArticles(
                ArrayList(),
                null,
                articleLabel,
                null
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    // Errors are handled as in loadBySection: a 404 yields null, and other
                    // ZendeskService errors signal errorState.
                    it.subscribeBy(
                            { e ->
                                (e as? ZendeskService.Error)?.let { e ->
                                    if (e.status == 404) {
                                        articlesState.setValue(null)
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

                                    // Here the names come from each search result's own category
                                    // and section.
                                    articles.add(HelpArticle(article, category.name, section.name))
                                }

                                // No results become null, the same value a 404 sets.
                                articlesState.setValue(if (articles.isEmpty()) null else articles)
                            }
                    )
                }
                .also { disposables.add(it) }
    }
}
