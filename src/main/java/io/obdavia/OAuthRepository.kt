/*
 * Wraps AppAuth OAuth flows and stored account tokens behind RxJava Singles, Completables and an
 * Observable. Each public method returns a lazy Rx source whose create block calls a private
 * companion function with this repository, so the work runs on subscribe and results go to the
 * emitter. The instance shares serviceConfig, authService and authState across calls. init fetches
 * the service configuration once, getAuthIntent fetches again while it is still null, and
 * handleAuthResponse feeds the redirect intent and then the token result into the same authState.
 * Account refresh runs validateAccount per stored account and loadAccounts gathers the results.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.obdavia.service.exceptions.InvalidAccountException
import java.net.UnknownHostException
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.json.JSONException

class OAuthRepository(
  private val context: Context,
  private val nukiWebService: AuthRepositoryApi,
) : AppAuthService {

  companion object {

    /**
     * Succeeds with an empty list when nothing is stored; otherwise counts items from
     * refreshAccounts and succeeds once one item per stored account has arrived, returning
     * AccountRepository.accountsWithAuthState rather than the collected items. With three accounts
     * where one has unreadable JSON, that one is still emitted, so the count reaches 3.
     */
    private fun loadAccounts(
      repository: OAuthRepository,
      accountsSingle: SingleEmitter<ArrayList<Account>>,
    ) {
      val allAccounts = AccountRepository.allAccounts
      val responseList = ArrayList<Account>()

      if (allAccounts.isEmpty()) {
        accountsSingle.onSuccess(responseList)
      }

      repository.refreshAccounts(allAccounts)
        .subscribeOn(
          Schedulers.io()
        ).observeOn(
          Schedulers.io()
        ).subscribeBy(
          {
            accountsSingle.onError(it)
          },
          onNext = {
            responseList.add(it)

            if (responseList.size == allAccounts.size) {
              accountsSingle.onSuccess(
                AccountRepository.accountsWithAuthState
              )
            }
          }
        )

    }

    /**
     * Completes without network work when the account has no auth state. Otherwise it deserializes
     * the state, lets AppAuth refresh tokens if needed, saves the updated state, then sends
     * account info using the access token.
     */
    private fun validateAuthState(
      emitter: CompletableEmitter,
      accountInfo: Account,
      repository: OAuthRepository,
    ) {
      try {
        if (accountInfo.authState == null) {
          if (repository.logger.isDebugEnabled) {
            repository.logger
              .debug("Not further validating acme web account ${accountInfo.email} - authstate is empty")
          }
          emitter.onComplete()
          return
        }

        if (repository.logger.isDebugEnabled) {
          repository.logger.debug("Validating acme web account ${accountInfo.email}")
        }

        val authState = AuthState.jsonDeserialize(accountInfo.authState!!)
        authState.performActionWithFreshTokens(
          repository.authService,
          { accessToken, _, e ->
            if (e != null) {
              repository.logger.error(
                "Got exception at validating account - clearing authstate in DB for account ${accountInfo.email}",
                e
              )
              // With the stored state cleared, the next validation of this account takes the
              // early-complete path instead of retrying the failing tokens.
              accountInfo.authState = null
              AccountRepository.updateAccount(accountInfo)
              emitter.onError(e)
              return@performActionWithFreshTokens
            }

            if (repository.logger.isDebugEnabled) {
              repository.logger
                .debug("Updated access token - requesting account info for account ${accountInfo.email}")
            }

            // Saved before the account-info call so refreshed tokens persist even if that request
            // fails.
            accountInfo.authState = authState.jsonSerializeString()
            AccountRepository.updateAccount(accountInfo)

            repository.nukiWebService.updateAccountInfo(accessToken!!, accountInfo)
              .subscribeOn(
                Schedulers.io()
              )
              .observeOn(
                Schedulers.io()
              )
              .subscribeBy(
                { emitter.onError(it) },
                { emitter.onComplete() },
              )
          }
        )
      } catch (e: JSONException) {
        repository.logger.error(
          "Failed to deserialize authstate from DB - removing it",
          e
        )
        AccountRepository.deleteAuthState(accountInfo.email)
        emitter.onError(e)
      }
    }

    /**
     * Throws UnknownHostException while no configuration has been fetched, which fromCallable in
     * createAuthIntentSingle turns into a Single error. Otherwise it builds a code-flow request
     * with the given scope and a forced login prompt and returns AppAuth's intent for it.
     */
    private fun getAuthUrl(
      repository: OAuthRepository,
      scope: String,
    ): Intent {
      val serviceConfig = repository.serviceConfig
        ?: throw UnknownHostException("Failed to initialize - show no internet message")

      val authRequest = AuthorizationRequest.Builder(
        serviceConfig,
        "YOUR_CLIENT_ID",
        "code",
        Uri.parse("com.example.app:/oauth2redirect")
      )
        .setScope(scope)
        .setPrompt("login")
        .build()

      return repository.authService.getAuthorizationRequestIntent(authRequest)
    }


    /**
     * Requires exactly one stored authorization for the device id: -1, none, or several each fail
     * with InvalidAccountException. For the single match it passes the refresh token to the web
     * service before emitting the account. A JSONException from deserializing is thrown inside
     * Single.create, which routes it to onError.
     */
    private fun loadAccountForDevice(
      nukiId: Int,
      repository: OAuthRepository,
      accountSingle: SingleEmitter<Account>,
    ) {
      if (nukiId == -1) {
        accountSingle.onError(
          InvalidAccountException("Invalid acme id given - probably box invite")
        )
        return
      }

      val validAccounts =
        NukiAuthorizationStore.getAuthorizations(nukiId)

      if (validAccounts.isEmpty()) {
        accountSingle.onError(
          InvalidAccountException("No account for device found")
        )
        return
      }

      if (validAccounts.size != 1) {
        accountSingle.onError(
          InvalidAccountException("More than one valid account found for device")
        )
        return
      }

      val refreshToken =
        (validAccounts[0].authState?.let { AuthState.jsonDeserialize(it) })?.refreshToken
          ?: ""

      repository.nukiWebService.storeRefreshToken(refreshToken)

      accountSingle.onSuccess(validAccounts[0])
    }

    /**
     * Reads the discovery URL from a string resource and fetches it asynchronously. On success it
     * stores the config and replaces authState with a fresh one bound to it, so whatever an
     * earlier authState held is dropped. A null config with no error still completes and leaves
     * serviceConfig as it was.
     */
    private fun fetchServiceConfiguration(
      repository: OAuthRepository,
      emitter: CompletableEmitter,
    ) {
      AuthorizationServiceConfiguration.fetchFromUrl(
        Uri.parse(repository.context.getString(R.string.oauth_service_configuration)),
        { serviceConfig, e ->
          if (e != null) {
            repository.logger.error("Failed to fetch service configuration", e)
            emitter.onError(e)
            return@fetchFromUrl
          }

          if (repository.logger.isInfoEnabled) {
            repository.logger.info("Successfully retrieved oauth service configuration")
          }

          if (serviceConfig != null) {
            repository.serviceConfig = serviceConfig
            repository.authState = AuthState(serviceConfig)
          }
          emitter.onComplete()
        }
      )
    }

    /**
     * Validates every account on the io scheduler at the same time and emits each account once its
     * validation ends. serialize() is needed because these completions call the emitter from
     * several threads.
     */
    private fun refreshAccounts(
      accounts: List<Account>,
      repository: OAuthRepository,
      emitter: ObservableEmitter<Account>,
    ) {
      val serialEmitter = emitter.serialize()
      accounts.forEach {
        repository.validateAccount(it).subscribeOn(
          Schedulers.io()
        )
          .observeOn(Schedulers.io())
          .subscribeBy(
            { error ->
              when (error) {
                is AuthorizationException -> {
                  serialEmitter.onError(
                    UnknownHostException("Failed at refreshing tokens - ${error.message}")
                  )
                }

                is UnknownHostException -> {
                  serialEmitter.onError(error)
                }

                else -> {
                  serialEmitter.onNext(it)
                }
              }
            },
            { serialEmitter.onNext(it) }
          )

      }
    }

    /**
     * Records the redirect result in authState before checking for an error. With a response it
     * exchanges the code for tokens, records that result too, and emits the shared authState.
     */
    private fun handleAuthResponse(
      intent: Intent,
      repository: OAuthRepository,
      emitter: SingleEmitter<AuthState>,
    ) {
      val response = AuthorizationResponse.fromIntent(intent)
      val error = AuthorizationException.fromIntent(intent)

      repository.authState.update(response, error)

      if (error != null) {
        emitter.onError(error)
        return
      }

      if (response != null) {
        repository.logger.info("Received authorization response, exchanging code for tokens")
        repository.authService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, e ->
          repository.logger.info("Received token response")

          repository.authState.update(tokenResponse, e)
          // t stays null on failure, so onSuccess runs only when the exchange reported no
          // exception.
          var t: Unit? = null
          if (e != null) {
            repository.logger.info("Token exchange request failed", e)
            emitter.onError(e)
          } else {
            t = Unit
          }

          t?.let {
            emitter.onSuccess(repository.authState)
          }
        }
      }
    }
  }


  private val logger: Logger = TaggedLogger.getLogger(
    OAuthRepository::class.java,
    "ui"
  )

  /**
   * Null until fetchServiceConfiguration succeeds; getAuthIntent checks it to decide whether to
   * fetch first.
   */
  private var serviceConfig: AuthorizationServiceConfiguration? = null
  private var authService: AuthorizationService = AuthorizationService(context)
  /**
   * Replaced when the configuration arrives; handleAuthResponse updates whichever instance is
   * current at that moment.
   */
  private var authState: AuthState = AuthState()

  /**
   * Starts the configuration fetch as soon as the repository is built. Failures are only logged,
   * so serviceConfig stays null and getAuthIntent tries the fetch again.
   */
  init {
    initServiceConfig()
      .subscribe(object : DisposableCompletableObserver() {
        override fun onComplete() {
          if (logger.isInfoEnabled) {
            logger.info("Successfully configured service")
          }
        }

        override fun onError(e: Throwable) {
          logger.error("Error while trying to configure service", e)
        }
      })
  }

  override fun observeAuthState(intent: Intent): Single<AuthState> {
    return Single.create {
      handleAuthResponse(
        intent, this, it
      )
    }
  }

  override fun observeAccounts(): Single<ArrayList<Account>> {
    return Single.create {
      loadAccounts(this, it)
    }
  }

  override fun getAuthIntent(scope: String): Single<Intent> {
    // initServiceConfig completes once its asynchronous fetch finishes; a failed fetch ends the
    // single with that error.
    return if (serviceConfig == null) {
      // On success serviceConfig is set before andThen subscribes the intent single, so getAuthUrl
      // sees it.
      initServiceConfig().andThen(createAuthIntentSingle(scope))
    } else {
      createAuthIntentSingle(scope)
    }
  }

  override fun getAccountForDevice(nukiId: Int): Single<Account> {
    return Single.create {
      loadAccountForDevice(nukiId, this, it)
    }
  }

  fun createAuthIntentSingle(scope: String): Single<Intent> =
    Single.fromCallable { getAuthUrl(this, scope) }

  /**
   * Each subscription starts a new fetch, since the work sits inside Completable.create.
   */
  fun initServiceConfig(): Completable =
    Completable.create { fetchServiceConfiguration(this, it) }

  fun refreshAccounts(
    accountInfoList: List<Account>,
  ): Observable<Account> {
    return Observable.create {
      refreshAccounts(accountInfoList, this, it)
    }
  }

  fun validateAccount(accountInfo: Account): Completable {
    return Completable.create { emitter ->
      validateAuthState(
        emitter, accountInfo, this
      )
    }
  }

}
