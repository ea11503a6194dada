package io.obdavia

import io.obdavia.alexa.connection.domain.AlexaLinkStatusResponse
import io.obdavia.service.exceptions.UnexpectedStatusException
import io.reactivex.Completable
import io.reactivex.Single

/** Links the user's account with the voice assistant's through the link API. */
class AlexaLinkService(private val api: AppLinkApi) {

    fun getLinkStatus(accountId: Long): Single<AlexaLinkStatusResponse> = api.fetchLinkStatus(accountId)

    /** Activates the link with the two authorization codes the status holds; a refusal ends in its status. */
    fun link(linkStatus: AlexaLinkStatus): Completable =
        api.activateLink(linkStatus.alexaCode, linkStatus.nukiCode).flatMapCompletable {
            if (it.isError) Completable.error(UnexpectedStatusException(it.message, it.statusCode)) else Completable.complete()
        }

    fun unlink(): Completable = api.deleteLink().ignoreElement()
}
