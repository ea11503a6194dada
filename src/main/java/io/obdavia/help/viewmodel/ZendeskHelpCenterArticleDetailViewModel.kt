/*
 * Loads one help-center article for display, either by its id or by first searching for a label
 * and taking the first hit's id. loadArticleByLabel stores that id in articleId and then calls
 * loadArticle, so both paths end in articleState. Lookup failures surface through articleIdState
 * and votes through upvoteState. Every subscription goes into disposables, which onCleared
 * disposes.
 */
package io.obdavia.help.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.help.service.ZendeskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.EventLiveData
import io.reactivex.disposables.CompositeDisposable
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import zendesk.support.Article

class ZendeskHelpCenterArticleDetailViewModel(private val zendeskService: ZendeskService) : ViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(ZendeskHelpCenterArticleDetailViewModel::class.java, "ui")

    /**
     * Stays -1 until set. loadArticle and submitVote send whatever id is held here, so it must be
     * set, or found by label, first.
     */
    var articleId: Long = -1
    var autoLoad = true
    var articleState = MutableLiveData<Article>()
    var upvoteState = EventLiveData<Boolean>()
    val articleIdState = EventLiveData<Long?>()
    val disposables = CompositeDisposable()

    fun submitVote(upvote: Boolean) {
        // Each outcome of the vote request posts one value to upvoteState.
        zendeskService.voteArticle(articleId, upvote).subscribeBy(
                {
                    upvoteState.postEvent(upvote)
                },
                {
                    upvoteState.postEvent(it.value == 1)
                }
        ).also { disposables.add(it) }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadArticle() {
        zendeskService.getArticle(articleId).subscribeBy(
                { e ->
                    if (logger.isDebugEnabled) logger.debug("Could not get article with id $articleId")
                    (e as? ZendeskService.Error)?.let { e ->
                        if (e.status == 404) {
                            // A 404 also clears the article. The id is posted below for every
                            // ZendeskService.Error, 404 included, while other throwables post
                            // nothing.
                            articleState.setValue(null)
                        }
                        articleIdState.postEvent(articleId)
                    }
                },
                { article ->
                    articleState.setValue(article)
                }
        ).also { disposables.add(it) }
    }

    fun loadArticleByLabel(articleLabel: String?) {
        zendeskService.searchArticles(
                ArrayList(),
                null,
                articleLabel,
                null
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    // A 404 clears the article and stops. Other ZendeskService errors post a null
                    // id, and other throwables post nothing.
                    it.subscribeBy(
                            { e ->
                                (e as? ZendeskService.Error)?.let { e ->
                                    if (e.status == 404) {
                                        articleState.setValue(null)
                                        return@subscribeBy
                                    }
                                    articleIdState.postEvent(null)
                                }
                            },
                            {
                                // Only the first search result is used. An empty result posts a
                                // null id instead.
                                if (it.isNotEmpty()) {
                                    articleId = it[0].article.id
                                    loadArticle()
                                } else {
                                    if (logger.isDebugEnabled) logger.debug("Could not find article with label $articleLabel")
                                    articleIdState.postEvent(null)
                                }
                            }
                    )
                }.also { disposables.add(it) }
    }
}
