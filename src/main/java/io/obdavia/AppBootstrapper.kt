/*
 * Connects the app's platform services to the BootstrapHost contract. It builds the MQTT client
 * configuration, HTTP clients with one fixed TLS connection spec, per-device Retrofit APIs and the
 * operation dispatcher. fetchClientConfig runs on the IO dispatcher, checks SSL material and then
 * calls loadConnections. loadConnections refills the shared connections list, which becomes the
 * MQTT default subscriptions and is also what getConnectionList returns. Moshi, crypto storage,
 * the TaskList and the base HTTP builder are kept in nullable fields and created the first time
 * their getter is called. Per-device lookups resolve a nukiId through AuthorizationStore.
 */
package io.obdavia

import android.bluetooth.BluetoothManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.core.NukiUnknownException
import io.obdavia.core.communication.api.adapter.Base64ConversionAdapter
import io.obdavia.core.communication.api.adapter.DateTimeConversionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import org.apache.log4j.TaggedLogger
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Open, so subclasses can replace createCertifiedClientBuilder and getConfigHolder; the event
 * relay passed in becomes one of the dispatcher's handlers.
 */
open class AppBootstrapper(rxEventBus: ResultEventRelay) : BootstrapHost {

    val eventBus: ResultEventRelay = rxEventBus
    private val database: AppDatabase
    /**
     * CopyOnWriteArrayList lets other threads iterate the list while loadConnections clears and
     * refills it without a ConcurrentModificationException, though a reader may see a partly
     * rebuilt list.
     */
    private val connections = CopyOnWriteArrayList<ConnectionHandler>()

    init {
        val appContext = AppContext.getContext()
        // Resolved once through Hilt's entry point accessor, so the Hilt application component
        // must already exist when this class is constructed.
        database = EntryPointAccessors.fromApplication(appContext, AppDatabase::class.java)
    }

    companion object {
        @JvmField
        val USER_AGENT = "Nuki Android/" + App.getVersionName() + " (API " + Build.VERSION.SDK_INT + ")"
    }

    /**
     * Null means "not built yet"; each field is filled by its own getter on first call.
     */
    private var storage: CryptoOperations? = null
    private var configHolder: TaskList? = null
    private var moshi: Moshi? = null
    private var baseClientBuilder: OkHttpClient.Builder? = null
    private var certifiedClientBuilder: OkHttpClient.Builder? = null

    /**
     * Yields null in three cases: the integrity check fails while no keystore is cached, no key
     * manager factory is available, or no push id is known.
     */
    override suspend fun fetchClientConfig(connectionStatusManager: ConnectionStatusManager): MqttClient.ClientConfig? {
        return withContext(Dispatchers.IO) {
            val appContext = AppContext.getContext()
            val preferences = App.getPreferences()

            // Marked before any keystore lookup, so the SslState calls below run in the
            // initialised state.
            SslState.setInitialized(true)
            // Provision a client certificate when none is cached yet
            if (SslState.getCachedKeyStore() == null) {
                // A failed check abandons the whole configuration rather than continuing without a
                // certificate.
                if (!IntegrityChecker.checkIntegrityAwait(appContext)) {
                    return@withContext null
                }
            }
            val trustFactory = SslState.createTrustManagerFactory(AppContext.getContext(), RawResources.L)
            val keyFactory = SslState.getKeyManagerFactory()

            // Without a key manager there is no client certificate to present, so no configuration
            // is produced.
            if (keyFactory == null) {
                return@withContext null
            }
            // Renewal runs after keyFactory was read, so this configuration still carries the key
            // manager obtained above.
            if (SslState.needsRefresh()) {
                IntegrityChecker.renewCertificate()
            }

            // Must run before the config is built, because the connections list is handed to it as
            // the default subscriptions.
            loadConnections(connectionStatusManager)
            val host = appContext.getString(R.string.jx)
            val deviceId = preferences.getInstallationId()
            val appId = AppContext.getInstance().getAppId()
            // The push token the server registered this app id with
            val token = AppContext.getInstance().getPushId() ?: return@withContext null
            val appVersion = App.getVersionName()
            // The remaining parameters keep their defaults
            MqttClient.ClientConfig(
                host,
                clientId = deviceId,
                appId = appId,
                token = token,
                clientVersion = appVersion,
                keyManagerFactory = keyFactory,
                trustManagerFactory = trustFactory,
                defaultSubscriptions = connections
            )
        }
    }

    override fun getBluetoothManager(): BluetoothManager {
        // The not-null assertion throws if the system returns no Bluetooth service.
        return AppContext.getContext().getSystemService(BluetoothManager::class.java)!!
    }

    override fun reset() {
        LogFileSender.flushLogs()
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getHttpClientBuilder(): OkHttpClient.Builder {
        // Built once. Each call returns newBuilder() of a freshly built client, so interceptors a
        // caller adds never reach the cached builder.
        if (baseClientBuilder == null) {
            // OkHttp negotiates only the suites and versions in this spec that the platform also
            // supports.
            val specification = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(
                    CipherSuite.TLS_AES_128_GCM_SHA256,
                    CipherSuite.TLS_AES_256_GCM_SHA384,
                    CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_AES_128_CCM_SHA256,
                    CipherSuite.TLS_AES_128_CCM_8_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA
                )
                .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .build()
            baseClientBuilder = OkHttpClient.Builder().connectionSpecs(listOf(specification))
        }
        return baseClientBuilder!!.build().newBuilder()
    }

    override fun createComponents(): OperationDispatcher {
        val appContext = AppContext.getContext()
        val result = ResultEventBroadcaster(appContext)
        val entryStore = GlanceBridge()
        // The shared TaskList from getConfigHolder, so repeated calls hand the router the same
        // instance.
        val clock = getConfigHolder()
        val keyturnerService = database.getKeyturnerService()
        val openerService = database.getNukiApi()
        val doorService = database.getDoorService()
        val boxService = database.getLockService()
        val primaryDispatcher = database.getPrimaryDispatcher()
        val secondaryDispatcher = database.getSecondaryDispatcher()
        val eventRouter = EventRouter(appContext, clock, entryStore, keyturnerService, openerService, doorService, boxService, primaryDispatcher, secondaryDispatcher)
        // The dispatcher gets its handlers as an unordered HashSet: the relay, the broadcaster and
        // the router.
        val set: MutableSet<Any> = HashSet()
        set.add(eventBus)
        set.add(result)
        set.add(eventRouter)
        return OperationDispatcherFactory.create(set)
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun onSocketResult(socketConnectionResult: BootstrapHost.SocketConnectedCallback) {
        sendSocketResult(socketConnectionResult)
    }

    /**
     * Only regional authorizations get handlers. Each one with a non-empty uuid string adds five
     * handlers that share one MqttDeviceStateManager, so two such authorizations produce ten
     * entries.
     */
    override fun loadConnections(connectionStatusManager: ConnectionStatusManager) {
        connections.clear()
        val authorizations = AuthorizationStore.getAll(false)
        val regionalAuthorizations: MutableList<Authorization> = ArrayList()
        for (authorization in authorizations) {
            val factory = Authorization2.factory
            // The not-null assertion throws if the store returns a null entry.
            if (factory.create(authorization!!) is Authorization2.RegionalAuthorization) {
                regionalAuthorizations.add(authorization)
            }
        }
        for (authorization in regionalAuthorizations) {
            val listener = MqttDeviceStateManager(connectionStatusManager)
            val sequence: CharSequence = authorization.uuid.toString()
            if (sequence.length > 0) {
                connections.add(ConnectedDeviceChannel(authorization.nukiId, authorization.uuid.toString(), listener))
                val keyBytes = authorization.sharedKey
                val pinIndex = authorization.lockStateCode.toInt()
                connections.add(KeyPinHandler(authorization.nukiId, authorization.uuid.toString(), listener, keyBytes, pinIndex))
                connections.add(DeviceConfigMessage(authorization.nukiId, authorization.uuid.toString(), listener))
                connections.add(BatteryMessageHandler(authorization.nukiId, authorization.uuid.toString(), listener))
                connections.add(DeviceConnectionInfoRoute(authorization.nukiId, authorization.uuid.toString(), listener))
            }
        }
    }

    override fun getConnectionList(): List<ConnectionHandler> {
        // Returns the live list itself, so later loadConnections calls change what holders of this
        // reference see.
        return connections
    }

    override fun logException(problem: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(problem)
    }

    @Throws(NukiUnknownException::class)
    override fun getMacAddress(nukiId: Int): String {
        val authorization = AuthorizationStore.getById(nukiId)
        if (authorization == null) {
            throw NukiUnknownException()
        }
        // No MAC known yet: scan for the device first
        if (TextUtils.isEmpty(authorization.macAddress)) {
            // blockingGet blocks the calling thread until the scan completes, so this path must
            // not run on the main thread.
            DeviceScanner2(AppContext.getContext()).scan(authorization, 10L).blockingGet()
        }
        // Reads the same authorization object again after the scan.
        return authorization.macAddress
    }

    override fun getStorage(): CryptoOperations {
        if (storage == null) {
            storage = DefaultCryptoOperations()
        }
        return storage!!
    }

    /**
     * Adds the query parameters t, d, clientVersion and os=0 to the base URL from resource KJ. c
     * is added only when the app id is non-zero, so with app id 0 there is no c parameter.
     */
    override fun buildServerUri(): Uri.Builder {
        val appContext = AppContext.getContext()
        val preferences = App.getPreferences()
        val serverUrl = appContext.getString(R.string.KJ)
        val builder = Uri.parse(serverUrl).buildUpon().appendQueryParameter("t", AppContext.getInstance().getPushId()).appendQueryParameter("d", preferences.getInstallationId()).appendQueryParameter("clientVersion", App.getVersionName()).appendQueryParameter("os", "0")
        if (AppContext.getInstance().getAppId() != 0) {
            builder.appendQueryParameter("c", AppContext.getInstance().getAppId().toString())
        }
        return builder
    }

    override fun createEncoder(): BytesEncoder {
        return DefaultMessageEncoder()
    }

    /**
     * The callback receives a PushIdManager from either the success or the failure listener. With
     * the Tasks API, both listeners run on the main thread.
     */
    override fun fetchPushToken(callback: BootstrapHost.ResultCallback) {
        val token = FirebaseMessaging.getInstance().getToken()
        token.addOnSuccessListener { s -> callback.onResult(PushIdManager(AppContext.getInstance(), { s })) }
        token.addOnFailureListener { e -> callback.onResult(PushIdManager(AppContext.getInstance(), { "" })) }
    }

    /**
     * Two Retrofit instances share the base URL E6 and the Moshi converter. The first carries only
     * the header and logging interceptors and backs DeviceAuthRepository. The second adds
     * DeviceInterceptor and RetryAuthenticator for the returned SmartLockApi.
     */
    override fun createApi(nukiId: Int): SmartLockApi {
        val appContext = AppContext.getContext()
        val authorization = AuthorizationStore.getById(nukiId)
        // Log lines are tagged with the MAC address when known, otherwise with the nukiId, for
        // example "42".
        val loggerTag = if (TextUtils.isEmpty(authorization.macAddress)) authorization.nukiId.toString() else authorization.macAddress
        val logger = TaggedLogger.getLogger(ApiService::class.java, loggerTag)
        val loggingInterceptor = LoggingInterceptor(false, logger)
        val headerInterceptor = HeaderInterceptor(appContext.getString(R.string.F6), USER_AGENT)
        val converterFactory = MoshiConverterFactory.create(getMoshi())
        val builder = getHttpClientBuilder().addInterceptor(headerInterceptor).addInterceptor(loggingInterceptor)
        val retrofit = Retrofit.Builder().baseUrl(appContext.getString(R.string.E6)).client(builder.build()).addConverterFactory(converterFactory).build()
        val authRepository = DeviceAuthRepository(retrofit.create(AuthApi::class.java), getStorage())
        // addInterceptor mutates builder itself, so authBuilder is the same object. The client at
        // 241 was already built, so the auth interceptor and authenticator do not apply to it.
        val authBuilder = builder.addInterceptor(DeviceInterceptor(authorization)).authenticator(RetryAuthenticator(authorization, authRepository))
        return Retrofit.Builder().baseUrl(appContext.getString(R.string.E6)).client(authBuilder.build()).addConverterFactory(converterFactory).build().create(SmartLockApi::class.java)
    }

    override fun getConnectionLimit(): Int {
        // Large screens allow six connections; every other device allows one.
        if (AppContext.getInstance().isLargeScreen()) {
            return 6
        }
        return 1
    }

    fun sendSocketResult(socketConnectionResult: BootstrapHost.SocketConnectedCallback) {
        // Each call creates a new certified builder and a new ConnectivityMonitor; nothing is
        // reused between sockets.
        socketConnectionResult.onConnected(RawSocketConnection(createCertifiedClientBuilder(), ConnectivityMonitor(AppContext.getContext())))
    }

    open fun createCertifiedClientBuilder(): OkHttpClient.Builder {
        // Cleared first, so if configureBuilder fails the field stays null instead of holding an
        // earlier builder.
        certifiedClientBuilder = null
        val specification = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .cipherSuites(
                CipherSuite.TLS_AES_128_GCM_SHA256,
                CipherSuite.TLS_AES_256_GCM_SHA384,
                CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_AES_128_CCM_SHA256,
                CipherSuite.TLS_AES_128_CCM_8_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA
            )
            .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .build()
        val builder = OkHttpClient.Builder().connectionSpecs(listOf(specification))
        val context = AppContext.getContext()
        // SslState installs the certificate material with resource L; a false result aborts with a
        // RuntimeException.
        if (!SslState.configureBuilder(builder, context, RawResources.L, false)) {
            throw RuntimeException("Could not create certified http client builder")
        }
        certifiedClientBuilder = builder
        return builder
    }

    /**
     * Created lazily and then shared, so createComponents and overriding subclasses see one
     * TaskList.
     */
    open fun getConfigHolder(): TaskList {
        if (configHolder == null) {
            configHolder = TaskList()
        }
        return configHolder!!
    }

    fun getMoshi(): Moshi {
        if (moshi == null) {
            // Moshi tries adapters in the order added, so the Base64 and date-time adapters take
            // precedence and the reflection-based Kotlin factory is the fallback.
            moshi = Moshi.Builder().add(Base64ConversionAdapter()).add(DateTimeConversionAdapter()).add(KotlinJsonAdapterFactory()).build()
        }
        return moshi!!
    }

    override fun getDeviceKey(nukiId: Int): ByteArray {
        // Both a missing authorization and a missing shared key throw IllegalStateException with
        // the nukiId in the message.
        val authorization = AuthorizationStore.getById(nukiId) ?: throw IllegalStateException("no authorization stored for $nukiId")
        return authorization.sharedKey ?: throw IllegalStateException("no shared key stored for $nukiId")
    }
}
