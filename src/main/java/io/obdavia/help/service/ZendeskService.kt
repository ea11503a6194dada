/*
 * Wraps the callback-based help center, request and upload providers of the Zendesk Support SDK so
 * that each operation returns an RxJava Single. Each public method builds a Single whose create
 * block starts the SDK call and passes the callback result to the emitter. An ApiError becomes
 * this class's Error with the same status and reason. Support is initialised in the init block
 * before the three provider fields are read. Nothing reaches the SDK until a Single is subscribed,
 * and each subscription issues a fresh call.
 */
package io.obdavia.help.service

import io.obdavia.ApiError
import io.obdavia.ResultCallback5
import io.reactivex.Single
import java.io.File
import org.apache.log4j.Logger
import zendesk.core.Zendesk
import zendesk.support.Article
import zendesk.support.ArticleVote
import zendesk.support.CreateRequest
import zendesk.support.HelpCenterProvider
import zendesk.support.HelpCenterSearch
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.SearchArticle
import zendesk.support.Section
import zendesk.support.Support
import zendesk.support.UploadProvider
import zendesk.support.UploadResponse

class ZendeskService {

	/**
	 * Every Single here fails with this type. Status and reason are copied from the SDK's
	 * ApiError, and no message or cause is set on the Exception.
	 */
	class Error(var status: Int, var reason: String) : Exception()

	private val logger = Logger.getLogger(ZendeskService::class.java)

	/**
	 * Kotlin runs initialisers in declaration order, so this block runs before the provider fields
	 * below. Moving it after them would read providers before Support is initialised.
	 */
	init {
		Support.INSTANCE.init(Zendesk.INSTANCE)
	}

	/**
	 * The !! throws NullPointerException during construction if Support returns no provider.
	 */
	private val helpCenterProvider: HelpCenterProvider = Support.INSTANCE.provider()!!.helpCenterProvider()
	private val requestProvider: RequestProvider = Support.INSTANCE.provider()!!.requestProvider()
	private val uploadProvider: UploadProvider = Support.INSTANCE.provider()!!.uploadProvider()

	fun getArticle(articleId: Long): Single<Article> {
		return Single.create { emitter ->
			helpCenterProvider.getArticle(articleId, object : ResultCallback5<Article>() {
				override fun onSuccess(result: Article) {
					emitter.onSuccess(result)
				}

				override fun onError(error: ApiError) {
					emitter.onError(Error(error.status, error.reason))
				}
			})
		}
	}

	fun getArticles(sectionId: Long): Single<List<Article>> {
		return Single.create { emitter ->
			helpCenterProvider.getArticles(sectionId, object : ResultCallback5<List<Article>>() {
				override fun onSuccess(result: List<Article>) {
					emitter.onSuccess(result)
				}

				override fun onError(error: ApiError) {
					emitter.onError(Error(error.status, error.reason))
				}
			})
		}
	}

	fun getSections(categoryId: Long): Single<List<Section>> {
		return Single.create { emitter ->
			helpCenterProvider.getSections(categoryId, object : ResultCallback5<List<Section>>() {
				override fun onSuccess(result: List<Section>) {
					emitter.onSuccess(result)
				}

				override fun onError(error: ApiError) {
					emitter.onError(Error(error.status, error.reason))
				}
			})
		}
	}

	/**
	 * Each filter is applied only when given. An empty categoryIds list, a null or -1 sectionId, a
	 * null label and a null query are all left out of the search. For example, empty categoryIds,
	 * sectionId -1, label "x" and a null query give a search by label "x" alone.
	 */
	fun searchArticles(categoryIds: List<Long>, sectionId: Long?, label: String?, query: String?): Single<List<SearchArticle>> {
		val builder = HelpCenterSearch.Builder()
		if (categoryIds.isNotEmpty()) {
			builder.withCategoryIds(categoryIds)
		}
		if (sectionId != null && sectionId != -1L) {
			builder.withSectionId(sectionId)
		}
		if (label != null) {
			builder.withLabelNames(label)
		}
		if (query != null) {
			builder.withQuery(query)
		}
		// The query is built once, when the method is called, so every subscription to the
		// returned Single reuses the same search.
		val searchQuery = builder.build()

		return Single.create { emitter ->
			helpCenterProvider.searchArticles(searchQuery, object : ResultCallback5<List<SearchArticle>>() {
				override fun onSuccess(result: List<SearchArticle>) {
					emitter.onSuccess(result)
				}

				override fun onError(error: ApiError) {
					emitter.onError(Error(error.status, error.reason))
				}
			})
		}
	}

	fun createRequest(request: CreateRequest): Single<Request> {
		return Single.create { emitter ->
			requestProvider.createRequest(request, object : ResultCallback5<Request>() {
				override fun onSuccess(result: Request) {
					emitter.onSuccess(result)
				}

				override fun onError(error: ApiError) {
					logger.error("failed to send support ticket to zendesk: ${error.status} ${error.reason}")
					emitter.onError(Error(error.status, error.reason))
				}
			})
		}
	}

	fun uploadAttachment(fileName: String, file: File, mimeType: String): Single<UploadResponse> {
        // This is logged when the Single is created, not when it is subscribed, so it appears even
        // if the upload never starts.
        if (logger.isDebugEnabled) logger.debug("Uploading: $file")

		return Single.create { emitter ->
			uploadProvider.uploadAttachment(fileName, file, mimeType, object : ResultCallback5<UploadResponse>() {
				override fun onSuccess(result: UploadResponse) {
					if (logger.isDebugEnabled) logger.debug("Upload finished: $fileName")
					emitter.onSuccess(result)
				}

				override fun onError(error: ApiError) {
					logger.error("failed to upload attachment to zendesk: ${error.status} ${error.reason}")
					emitter.onError(Error(error.status, error.reason))
				}
			})
		}
	}

	fun voteArticle(articleId: Long, isUpvote: Boolean): Single<ArticleVote> {
		// The vote direction is fixed when the method is called: true upvotes and false downvotes.
		// Both branches map errors the same way.
		return if (isUpvote) {
			Single.create { emitter ->
				helpCenterProvider.upvoteArticle(articleId, object : ResultCallback5<ArticleVote>() {
					override fun onSuccess(result: ArticleVote) {
						emitter.onSuccess(result)
					}

					override fun onError(error: ApiError) {
						emitter.onError(Error(error.status, error.reason))
					}
				})
			}
		} else {
			Single.create { emitter ->
				helpCenterProvider.downvoteArticle(articleId, object : ResultCallback5<ArticleVote>() {
					override fun onSuccess(result: ArticleVote) {
						emitter.onSuccess(result)
					}

					override fun onError(error: ApiError) {
						emitter.onError(Error(error.status, error.reason))
					}
				})
			}
		}
	}
}
