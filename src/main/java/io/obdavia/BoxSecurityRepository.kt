/*
 * Implements BoxService by forwarding each box operation to the CommandSender and attaching error
 * logging to the returned Rx stream. doOnError only observes failures, so every error still
 * reaches the subscriber after it is logged. Only setConfig writes to the KeypadRepository, where
 * it stores the authorization the handler emits. verifySecurityPin also resets the stored admin
 * pin for one handler result code. Nothing runs until the caller subscribes, because each method
 * only builds a stream.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Single

import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger

class BoxSecurityRepository(
    private val handler: CommandSender,
    private val authorizationRepository: KeypadRepository<Authorization>,
) : BoxService {
    private val logger = Logger.getLogger(BoxSecurityRepository::class.java)

    /**
     * The map discards whatever the handler emits, so subscribers get back the same target
     * instance they passed in, and only after the handler succeeds.
     */
    override fun readConfig(
        target: Authorization,
        allowSocket: Boolean,
    ): Single<Authorization> =
        handler
            .readConfig(target, allowSocket)
            .doOnError {
                logger.error("received error while retrieving box config", it)
            }
            .map { target }

    override fun setSecurityPin(
        authorization: Authorization,
        currentPin: Int,
        newPin: SessionKey,
    ): Completable =
        handler
            .setSecurityPin(
                authorization,
                currentPin,
                newPin,
            )
            .doOnError {
                logger.error("received error while setting box security pin", it)
            }

    /**
     * The authorization emitted by the handler is saved through updateRepository, and
     * ignoreElement then drops it. Completion therefore means both the box call and the repository
     * update succeeded. The logging step comes before flatMap, so a repository failure is not
     * logged here.
     */
    override fun setConfig(
        authorization: Authorization,
        securityPin: Int,
    ): Completable =
        handler
            .setBoxConfig(authorization, securityPin)
            .doOnError {
                logger.error("received error while setting box config", it)
            }
            .flatMap { it -> updateRepository(it) }
            .ignoreElement()

    override fun executeLockAction(
        authorization: Authorization,
        action: Byte,
        socketAllowed: Boolean,
        autoUnlock: Boolean,
        force: Boolean,
        nfc: Boolean,
    ): Completable =
        handler
            .lockAction(
                authorization,
                action,
                socketAllowed,
                autoUnlock,
                force,
                nfc,
            )
            .doOnError {
                logger.error("received error while setting box security pin", it)
            }

    override fun readState(authorization: Authorization): Single<BoxState> =
        handler
            .readBoxState(authorization)
            .doOnError {
                logger.error("received error while reading box state", it)
            }

    /**
     * The two doOnError steps run in declaration order, so the admin pin reset happens before the
     * log line.
     */
    override fun verifySecurityPin(
        authorization: Authorization,
        securityPin: Int,
        allowSocket: Boolean,
    ): Completable =
        handler
            .verifyPin(
                authorization,
                securityPin,
                allowSocket,
            )
            .doOnError { handleResetError(authorization, it) }
            .doOnError { logger.error("received error while verifying box security pin", it) }

    /**
     * Only a ResultException with that exact code changes the authorization; any other error
     * leaves it untouched.
     */
    private fun handleResetError(
        authorization: Authorization,
        throwable: Throwable,
    ) {
        // 804: too many wrong pin attempts
        if (throwable is ResultException &&
            throwable.code == 804
        ) {
            logger.warn("resetting admin pin to unknown after too many attempts")
            authorization.setAdminPin(0)
        }
    }

    private fun updateRepository(authorization: Authorization): Single<Authorization> = authorizationRepository.updateItem(authorization)
}
