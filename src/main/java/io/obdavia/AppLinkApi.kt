package io.obdavia

import io.obdavia.alexa.connection.domain.AlexaLinkStatusResponse
import io.obdavia.web.connection.domain.DefaultResponse
import io.reactivex.Single

/** The voice-assistant account linking calls of the web API (AlexaAppLinkApi). */
interface AppLinkApi {
    fun deleteLink(): Single<DefaultResponse>

    fun fetchLinkStatus(nukiId: Long): Single<AlexaLinkStatusResponse>

    fun activateLink(alexaAuthCode: String, nukiAuthCode: String): Single<DefaultResponse>
}
