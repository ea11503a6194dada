/*
 * Looks up firmware release notes for a device in the help center, stores them in a
 * FirmwareInfoData, then signals completion through emitFinalData. loadReleaseNotes builds a
 * release tag from the device type and version and searches articles by that label. On a hit it
 * passes the first result's id to fetchArticle, which loads the article and extracts the release
 * description. Both subscriptions go into the shared CompositeDisposable, so disposing it cancels
 * any pending lookup.
 */
package io.obdavia

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy

import io.obdavia.help.service.ZendeskService
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

@Suppress("MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
class ArticleLoaderScreen(
  private val device: Authorization2?,
  private val zendeskService: ZendeskService,
  private val compositeDisposable: CompositeDisposable,
  private val emitFinalData: () -> Unit,
) {
  private val logger: Logger = TaggedLogger.getLogger(ArticleLoaderScreen::class.java, "ui")

  companion object {
    /**
     * Returns the release tag handle for the given [device] and [firmwareVersion],
     * or `null` if the device type is not supported.
     */
    fun releaseTag(device: Authorization2?, firmwareVersion: String): String? {
      // Each device subtype maps to its own prefix before the version, so
      // ModernHandleAuthorization with "2.1.0" gives "sl3_release_2.1.0". A null device or any
      // unlisted subtype yields null.
      return when (device) {
        is Authorization2.ModernOpenAuthorization -> "sl1_release_$firmwareVersion"
        is Authorization2.ModernPairedAuthorization -> "sl2_release_$firmwareVersion"
        is Authorization2.ModernHandleAuthorization -> "sl3_release_$firmwareVersion"
        is Authorization2.ModernHandleTrackedAuthorization -> "sl3p_release_$firmwareVersion"
        is Authorization2.ModernLockAuthorization -> "sl4g_release_$firmwareVersion"
        is Authorization2.ModernTrackedAuthorization -> "sl4gp_release_$firmwareVersion"
        is Authorization2.LockAuthorization -> "op1_release_$firmwareVersion"
        is Authorization2.TimedBaseAuthorization -> "sd1_release_$firmwareVersion"
        is Authorization2.PassiveDeviceAuthorization -> "kp1_release_$firmwareVersion"
        is Authorization2.DeviceAuthorization -> "kp2_release_$firmwareVersion"
        is Authorization2.CommunicationAuthorization -> "fob2_release_$firmwareVersion"
        is Authorization2.RegionalAuthorizationEu -> "gemini_go_release_$firmwareVersion"
        is Authorization2.DoorSensorAuthorization -> "gemini_pro_release_$firmwareVersion"
        is Authorization2.DoorSensorAuthorizationAlt -> "gemini_ultra_release_$firmwareVersion"
        else -> null
      }
    }
  }

  /**
   * Update the firmware object with release notes found at the Zendesk help center.
   */
  fun loadReleaseNotes(
    firmwareInfo: FirmwareInfoData,
    version: String,
  ) {
    val releaseTag = releaseTag(this.device, version)
    // The tag is written before the search starts, so it stays set even when the search fails or
    // finds nothing.
    firmwareInfo.releaseTag = releaseTag

    // The search runs on the io scheduler and its callbacks run on the main thread, so
    // emitFinalData from this chain is called on the main thread.
    val disposable = zendeskService
      .searchArticles(ArrayList(), null, releaseTag, null)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = { e ->
          when (e) {
            is ZendeskService.Error -> {
              // Only ZendeskService.Error signals completion here; any other error type ends the
              // chain without calling emitFinalData.
              emitFinalData()
            }

            else -> {}
          }
        },
        onSuccess = { searchArticles ->
          if (searchArticles.isEmpty()) {
            if (logger.isDebugEnabled) {
              logger.debug("Could not find article with label $releaseTag")
            }
            emitFinalData()
          } else {
            // Only the first search result is used and any further matches are ignored.
            fetchArticle(searchArticles[0].article.id, firmwareInfo)
          }
        }
      )

    compositeDisposable.add(disposable)
  }

  private fun fetchArticle(articleId: Long, firmwareInfo: FirmwareInfoData) {
    // Unlike the search, this chain sets no schedulers, so its callbacks run on whatever thread
    // getArticle emits on.
    val disposable = zendeskService.getArticle(articleId)
      .subscribeBy(
        onError = { e ->
          if (logger.isDebugEnabled) {
            logger.debug("Could not get article with id $articleId")
          }

          when (e) {
            is ZendeskService.Error -> {
              emitFinalData()
            }

            else -> {}
          }
        },
        onSuccess = { article ->
          firmwareInfo.body = article.body
          firmwareInfo.releaseNotes = article.body?.let { body ->
            val regex = "<div id=\"release_description\">(.*?)</div>"
            // DOT_MATCHES_ALL lets the description span line breaks, and the lazy group stops at
            // the first closing div. For a body of <div id="release_description">Fix A, a line
            // break, Fix B</div>, the capture is those two lines.
            val pattern = regex.toRegex(RegexOption.DOT_MATCHES_ALL)
            // Group 1 is the captured description. A body without that div, or a null body, leaves
            // releaseNotes null while body still holds the raw article.
            pattern.find(body)?.groups[1]?.value?.let { PlainText(it) }
          }

          emitFinalData()
        }
      )

    compositeDisposable.add(disposable)
  }
}
