package io.obdavia

import io.obdavia.alexa.connection.domain.AlexaLinkStatusResponse
import io.reactivex.Completable
import io.reactivex.Single

/** Links the user's account with the voice assistant's through the link API. */
class AlexaLinkService(private val api: AppLinkApi) {

    fun getLinkStatus(accountId: Long): Single<AlexaLinkStatusResponse> = api.fetchLinkStatus(accountId)

    /** Activates the link with the two authorization codes the status holds. */
    fun link(linkStatus: AlexaLinkStatus): Completable =
        api.activateLink(linkStatus.alexaCode, linkStatus.nukiCode).ignoreElement()

    fun unlink(): Completable = api.deleteLink().ignoreElement()
}
