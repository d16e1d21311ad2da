package se.tormevik.washington.injection

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import se.tormevik.washington.Analytics
import se.tormevik.washington.AnalyticsTracker
import se.tormevik.washington.location.AppLocationManager
import se.tormevik.washington.location.LocationPreferences
import se.tormevik.washington.location.PermissionManager

/**
 * The one service locator of the app. The Application sets it up with [init] before anything reads it;
 * the code reaches the same things under several names, each a one-line alias here.
 */
object ServiceLocator {
    lateinit var application: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getInstance(): ServiceLocator = this

    val context: Context get() = application
    val applicationContext: Context get() = application

    @JvmStatic
    fun appContext(): Context = application

    @JvmStatic
    fun getAppContext(): Context = application

    // ---- app shell: state, scope, analytics, preferences, location (start) ----

    /**
     * The app-wide coroutine scope: work that outlives any screen (start-up refresh, syncs).
     */
    object AppScopeProvider {
        @JvmStatic
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        @JvmStatic
        fun scope(): CoroutineScope = scope

        @JvmStatic
        operator fun invoke(): CoroutineScope = scope

        @JvmStatic
        fun provideScope(): CoroutineScope = scope
    }

    @JvmStatic
    fun appScope(): CoroutineScope = AppScopeProvider.scope

    @JvmStatic
    fun getAppScope(): CoroutineScope = AppScopeProvider.scope

    @JvmStatic
    fun applicationScope(): CoroutineScope = AppScopeProvider.scope

    private val appState by lazy { AppState() }

    @JvmStatic
    fun appState(): AppState = appState

    // Joins AppProviders.createAnalyticsTracker once AppProviders is in the build; until then the same
    // Firebase Analytics tracker is built here.
    private val analytics by lazy {
        val firebase = com.google.firebase.analytics.FirebaseAnalytics.getInstance(application)
        Analytics(application, object : AnalyticsTracker {
            override fun setCurrentScreen(activity: android.app.Activity, screenName: String) =
                firebase.setCurrentScreen(activity, screenName, null)

            override fun logEvent(eventName: String, params: android.os.Bundle) = firebase.logEvent(eventName, params)
        })
    }

    @JvmStatic
    fun analytics(): Analytics = analytics

    @JvmStatic
    fun getTracker(): Analytics = analytics

    @JvmStatic
    fun getAnalyticsTracker(): Analytics = analytics

    private val appPreferences by lazy { AppPreferences(application) }

    @JvmStatic
    fun preferences(): AppPreferences = appPreferences

    private val locationManager by lazy { AppLocationManager(application) }

    @JvmStatic
    fun locationManager(): AppLocationManager = locationManager

    private val permissionManager by lazy { PermissionManager() }

    @JvmStatic
    fun permissionManager(): PermissionManager = permissionManager

    private val locationPreferences by lazy { LocationPreferences(application) }

    @JvmStatic
    fun locationPreferences(): LocationPreferences = locationPreferences

    private val shortcutResources by lazy { ShortcutResources() }

    @JvmStatic
    fun shortcutResources(): ShortcutResources = shortcutResources

    private val appLocaleProvider by lazy { LocaleProvider() }

    @JvmStatic
    fun localeProvider(): LocaleProvider = appLocaleProvider

    @JvmStatic
    fun getLocaleProvider(): LocaleProvider = appLocaleProvider

    /** The app's locale (see [LocaleProvider]). */
    @JvmStatic
    fun getLocale(): java.util.Locale = appLocaleProvider.getLocale()

    // ---- backend: network, data providers, stores ----

    private val backendPreferences by lazy {
        application.getSharedPreferences("backend", Context.MODE_PRIVATE)
    }

    @Volatile
    private var baseUrlOverride: String? = null

    /** The backend's base URL (ending in "/"): the base_url string resource unless [setBaseUrl] set another. */
    @JvmStatic
    fun baseUrl(): String = baseUrlOverride ?: application.getString(environment().baseUrlResId())

    /** Points every backend client at another base URL (tests and the start command: the stub server's port). */
    @JvmStatic
    fun setBaseUrl(url: String?) {
        baseUrlOverride = url
        network = null
    }

    private val environment by lazy { se.tormevik.washington.net.Environment() }

    @JvmStatic
    fun environment(): se.tormevik.washington.net.Environment = environment

    /** A per-installation secret that signs registration challenges. */
    @JvmStatic
    fun getRegistrationKey(): String =
        backendPreferences.getString("registrationKey", null) ?: java.util.UUID.randomUUID().toString().also {
            backendPreferences.edit().putString("registrationKey", it).apply()
        }

    @JvmStatic
    fun getRegistrationIdentity(): String = deviceParams.deviceId

    private val deviceParams by lazy { se.tormevik.washington.net.DeviceParams(application, backendPreferences) }

    private val registrationStore by lazy {
        se.tormevik.washington.net.RegistrationStore(backendPreferences) { deviceParams.current().asMap() }
    }

    @JvmStatic
    fun registrationStore(): se.tormevik.washington.net.RegistrationStore = registrationStore

    private val backendService by lazy { se.tormevik.washington.net.BackendService(::baseUrl) { registrationStore.registrationId } }

    @JvmStatic
    fun backendService(): se.tormevik.washington.net.BackendService = backendService

    private val securityManager by lazy { se.tormevik.washington.net.AppSecurityManager(backendPreferences) }

    @JvmStatic
    val appSecurityManager: se.tormevik.washington.net.AppSecurityManager get() = securityManager

    @JvmStatic
    fun securityManager(): se.tormevik.washington.net.AppSecurityManager = securityManager

    /** The app's data preferences (the preference stores and the travel data). */
    private val dataPreferences by lazy { application.getSharedPreferences("washington_data", Context.MODE_PRIVATE) }

    @JvmStatic
    fun sharedPreferences(): android.content.SharedPreferences = dataPreferences

    @JvmStatic
    fun provideSharedPreferences(): android.content.SharedPreferences = dataPreferences

    @JvmStatic
    fun getSharedPreferences(): android.content.SharedPreferences = dataPreferences

    private val travelData by lazy {
        se.tormevik.washington.data.dataprovider.TravelDataProvider(
            se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage(dataPreferences)
        ).also { it.loadFromStorage() }
    }

    @JvmStatic
    val travelDataProvider: se.tormevik.washington.data.dataprovider.TravelDataProvider get() = travelData

    @JvmStatic
    fun travelDataProvider(): se.tormevik.washington.data.dataprovider.TravelDataProvider = travelData

    private val vehicleStopDatabase by lazy { se.tormevik.washington.data.dataprovider.VehicleStopDatabase(application) }

    /** The stops recently selected on the vehicle map. */
    @JvmStatic
    fun vehicleStopDao(): se.tormevik.washington.data.dataprovider.VehicleStopDao = vehicleStopDatabase

    @Volatile
    private var network: se.tormevik.washington.net.BackendNetwork? = null

    private fun network(): se.tormevik.washington.net.BackendNetwork {
        val url = baseUrl()
        return network?.takeIf { it.baseUrl == url } ?: synchronized(this) {
            network?.takeIf { it.baseUrl == url }
                ?: se.tormevik.washington.net.BackendNetwork(url, ::defaultHeaders).also { network = it }
        }
    }

    /** Headers of every callback-style request: the registered app and, when signed in, the account token. */
    private fun defaultHeaders(): Map<String, String> = linkedMapOf("appId" to registrationStore().registrationId).apply {
        getPreferences().getAccountToken()?.let { put("myAccountToken", it) }
    }

    @JvmStatic
    fun resourceApi(): java.util.function.Supplier<se.tormevik.washington.net.ResourceApi> =
        java.util.function.Supplier { network().resourceApi }

    @JvmStatic
    fun deviationApi(): se.tormevik.washington.net.DeviationApi = network().deviationApi

    /** Retrofit (Gson) on the base URL, for the other Retrofit services. */
    @JvmStatic
    fun retrofit(): retrofit2.Retrofit = network().retrofit

    @JvmStatic
    fun backendApi(): se.tormevik.washington.net.BackendApi2 = network().backendApi

    /** The callback-style purchase client (offers, purchase, verification, activation, number registration). */
    @JvmStatic
    fun purchaseApi(): se.tormevik.washington.net.PurchaseApi = network().purchaseApi

    private val apiFactory by lazy { se.tormevik.washington.net.ApiFactory { network().purchaseApi } }

    @JvmStatic
    fun apiFactory(): se.tormevik.washington.net.ApiFactory = apiFactory

    private val loginRepository by lazy {
        se.tormevik.washington.net.LoginRepository(
            application, { network().resourceApi }, se.tormevik.washington.net.ResponseHandler(), deviceParams, ::getRegistrationKey
        )
    }

    @JvmStatic
    fun loginRepository(): se.tormevik.washington.net.LoginRepository = loginRepository

    private var messageQueue: Pair<se.tormevik.washington.net.BackendNetwork, se.tormevik.washington.messagequeue.MessageQueue>? = null

    /** The queue of messages for the backend (kept in the preferences), sent through the current network. */
    @JvmStatic
    @Synchronized
    fun messageQueue(): se.tormevik.washington.messagequeue.MessageQueue {
        val current = network()
        return messageQueue?.takeIf { it.first === current }?.second
            ?: se.tormevik.washington.messagequeue.MessageQueue(
                se.tormevik.washington.messagequeue.storage.MessageStorage(backendPreferences), current.backendApi
            ).also { messageQueue = current to it }
    }

    @JvmStatic
    fun ticketMessenger(): se.tormevik.washington.messagequeue.TicketMessenger =
        se.tormevik.washington.messagequeue.TicketMessenger(messageQueue(), backendService)

    private val networkModule by lazy {
        se.tormevik.washington.net.NetworkModule(
            se.tormevik.washington.net.WebService({ network().backendApi }) { registrationStore.registrationId }
        )
    }

    @JvmStatic
    fun networkModule(): se.tormevik.washington.net.NetworkModule = networkModule

    private val washingtonDataProvider by lazy {
        se.tormevik.washington.data.dataprovider.WashingtonDataProvider(travelData, securityManager)
    }

    @JvmStatic
    fun getDataProvider(): se.tormevik.washington.data.dataprovider.WashingtonDataProvider = washingtonDataProvider

    // The registration gate and what needs it (RegistrationDispatcher and ResourceSync name ticket.TicketManager,
    // which names ticketSyncBackendApi(): one cycle with the ticket store).
    private val registrationDispatcher by lazy {
        val apiDispatcher = se.tormevik.washington.net.ApiDispatcher()
        se.tormevik.washington.net.RegistrationDispatcher(
            apiDispatcher, registrationStore, se.tormevik.washington.net.ResourceState(apiDispatcher)
        )
    }

    @JvmStatic
    fun registrationDispatcher(): se.tormevik.washington.net.RegistrationDispatcher = registrationDispatcher

    private val resourceSync by lazy { se.tormevik.washington.net.ResourceSync() }

    @JvmStatic
    fun resourceSync(): se.tormevik.washington.net.ResourceSync = resourceSync

    private val ticketSyncBackendApi by lazy {
        se.tormevik.washington.net.TicketSyncBackendApi(
            registrationDispatcher, { network().resourceApi }, { registrationStore.registrationId }, { accountToken() }
        )
    }

    @JvmStatic
    fun ticketSyncBackendApi(): se.tormevik.washington.net.TicketSyncBackendApi = ticketSyncBackendApi

    private var emergencyRepository: Pair<String, se.tormevik.washington.emergency.EmergencyRepository>? = null

    /** The emergency mode (error reports and the polling while the backend does not answer), on the current base URL. */
    @JvmStatic
    @Synchronized
    fun emergencyRepository(): se.tormevik.washington.emergency.EmergencyRepository {
        val url = baseUrl()
        return emergencyRepository?.takeIf { it.first == url }?.second
            ?: se.tormevik.washington.emergency.EmergencyRepository(
                se.tormevik.washington.net.ResponseHandler(), registrationDispatcher,
                se.tormevik.washington.emergency.EmergencyServiceClient(url).service
            ).also { emergencyRepository = url to it }
    }

    private var purchaseData: Pair<se.tormevik.washington.net.BackendNetwork, se.tormevik.washington.data.dataprovider.PurchaseDataProvider3>? = null

    /** The purchase provider (offers, orders, verification, activation, number registration) on the current network. */
    @JvmStatic
    @Synchronized
    fun purchaseDataProvider(): se.tormevik.washington.data.dataprovider.PurchaseDataProvider2 {
        val current = network()
        return purchaseData?.takeIf { it.first === current }?.second
            ?: se.tormevik.washington.data.dataprovider.PurchaseDataProvider3(
                current.purchaseApi, travelData, converters.ErrorConverter(), securityManager
            ).also { purchaseData = current to it }
    }

    @JvmStatic
    fun productProvider(): se.tormevik.washington.data.dataprovider.PurchaseDataProvider2 = purchaseDataProvider()


    // ---- tickets ----

    private val ticketRepositoryInstance by lazy {
        se.tormevik.washington.ticket.TicketRepository(
            registrationDispatcher(), { resourceApi().get() }, { registrationStore().registrationId }
        )
    }

    @JvmStatic
    fun ticketRepository(): se.tormevik.washington.ticket.TicketRepository = ticketRepositoryInstance

    @JvmStatic
    fun getTicketRepository(): se.tormevik.washington.ticket.TicketRepository = ticketRepositoryInstance

    private val ticketCache by lazy { se.tormevik.washington.ticket.TicketCache() }

    @JvmStatic
    fun ticketCache(): se.tormevik.washington.ticket.TicketCache = ticketCache

    private val ticketSession by lazy {
        se.tormevik.washington.ticket.TicketSession(application) { accountToken() }
    }

    @JvmStatic
    fun ticketSession(): se.tormevik.washington.ticket.TicketSession = ticketSession

    private val ticketNotifier by lazy { se.tormevik.washington.ticket.TicketNotifier() }

    @JvmStatic
    fun ticketNotifier(): se.tormevik.washington.ticket.TicketNotifier = ticketNotifier

    /** The signed-in account's token, sent with ticket requests; null when signed out. */
    private fun accountToken(): String? =
        application.getSharedPreferences("account_session", Context.MODE_PRIVATE).getString("sessionToken", null)

    private val ticketSyncPreferences by lazy { se.tormevik.washington.ticket.storage.TicketSyncPreferences(application) }

    /** The ticket sync's settings and state. */
    @JvmStatic
    fun prefs(): se.tormevik.washington.ticket.storage.TicketSyncPreferences = ticketSyncPreferences

    /** Whether borrowed tickets past their due date are left out of the wallet. */
    @JvmStatic
    fun filterExpiredEnabled(): Boolean = false

    /** The zone ids that are city zones (priced with the city-zone prefix). */
    @JvmStatic
    val cityZoneIds: List<String> get() = listOf("cityzone")

    @JvmStatic
    fun ticketManager(): se.tormevik.washington.ticket.TicketManager = se.tormevik.washington.ticket.TicketManager.getInstance()

    private val bundleDao by lazy { se.tormevik.washington.data.model.BundleDao(application) }

    /** The wallet's stored bundles. */
    @JvmStatic
    fun bundleDao(): se.tormevik.washington.data.model.BundleDao = bundleDao

    private val ticketProductCatalog by lazy { se.tormevik.washington.ticket.ProductCatalog(::ticketCampaignCards) }

    /** The backend's campaign cards (information) that sell a ticket: each names its product (actionParameterId). */
    private fun ticketCampaignCards(): List<se.tormevik.washington.view.model.InfoObjectViewModel> =
        informationService().infoObjectsFlow().value.orEmpty()
            .filter { it.action == se.tormevik.washington.inbox.NewsAndCampaignsFragment.ACTION_PURCHASE_TICKET }

    /** The ticket products' catalogue (enabled passes, campaign icon colours). */
    @JvmStatic
    fun productCatalog(): se.tormevik.washington.ticket.ProductCatalog = ticketProductCatalog

    @JvmStatic
    val productCatalog: se.tormevik.washington.ticket.ProductCatalog get() = ticketProductCatalog

    /** The signed-in account as the ticket store reads it. */
    class TicketAccount internal constructor() {
        /** The account's (traveller) id; null when signed out. */
        fun accountId(): String? = sessionManager.getLoginData()?.let { it.account?.travellerId ?: it.session?.travellerId }
    }

    private val ticketAccount = TicketAccount()

    @JvmStatic
    fun accountSettings(): TicketAccount = ticketAccount

    /** The image each campaign ticket-type row shows. */
    class TicketImages internal constructor() {
        val resourceId: Int = se.tormevik.washington.R.drawable.ic_wallet_button_first
    }

    private val ticketImages = TicketImages()

    @JvmStatic
    fun imageResources(): TicketImages = ticketImages

    /** Observers kept on app-wide LiveData for an owner (a token), removed together on release. */
    class ObserverRegistry internal constructor() {
        private val observers = mutableMapOf<Any, MutableList<Pair<androidx.lifecycle.LiveData<*>, androidx.lifecycle.Observer<*>>>>()

        fun <T> observe(token: Any, data: androidx.lifecycle.LiveData<T>, observer: androidx.lifecycle.Observer<T>) {
            data.observeForever(observer)
            observers.getOrPut(token) { mutableListOf() }.add(data to observer)
        }

        @Suppress("UNCHECKED_CAST")
        fun release(token: Any) {
            observers.remove(token)?.forEach { (data, observer) ->
                (data as androidx.lifecycle.LiveData<Any?>).removeObserver(observer as androidx.lifecycle.Observer<Any?>)
            }
        }
    }

    private val observerRegistry = ObserverRegistry()

    @JvmStatic
    fun observers(): ObserverRegistry = observerRegistry


    // ---- purchase and payment ----

    /** The application context, as the payment option texts reach it. */
    @JvmStatic
    fun context(): Context = application

    /** The application, as the BoB product labels reach its resources. */
    @JvmStatic
    fun application(): Application = application

    /** The application context, as the add-on rows reach it. */
    @JvmStatic
    @JvmName("addOnContext")
    fun getContext(): Context = application

    private val priceProviderInstance by lazy { se.tormevik.washington.ticket.ticketconfigurator.PriceProvider() }

    /** The latest price of the ticket configurator's choice. */
    @JvmStatic
    fun getPriceProvider(): se.tormevik.washington.ticket.ticketconfigurator.PriceProvider = priceProviderInstance

    private val navigationActions by lazy { NavigationActionsProvider() }

    /** The directions the payment types and dialogs navigate by. */
    @JvmStatic
    fun navigationActions(): NavigationActions = navigationActions

    /** The application's resources (notification texts of verified purchases). */
    @JvmStatic
    val resources: android.content.res.Resources get() = application.resources

    /** The app's registration at the backend, as the purchase checks report it. */
    @JvmStatic
    val appInfo: se.tormevik.washington.data.model.AppInfo
        get() = registrationStore().currentAppInfo ?: se.tormevik.washington.data.model.AppInfo()

    private val paymentService by lazy { se.tormevik.washington.configuration.PaymentService() }

    /** The card payment types and the current payment session. */
    @JvmStatic
    fun paymentService(): se.tormevik.washington.configuration.PaymentService = paymentService

    /** Card payments (PayEx / Swedbank Pay) are offered while the PayEx setting is on. */
    @JvmStatic
    fun isCardProviderEnabled(): Boolean =
        se.tormevik.washington.data.dataprovider.PayExSettingsStore.instance.isPaymentEnabled()

    private val allPaymentTypes by lazy {
        listOf(
            se.tormevik.washington.configuration.PayExPaymentType(),
            se.tormevik.washington.swish.configuration.SwishPaymentType()
        )
    }

    /** Every payment type of the app, created once. */
    @JvmStatic
    fun allPaymentTypes(): List<se.tormevik.washington.configuration.PaymentConfig> = allPaymentTypes

    private val purchaseVerification by lazy { se.tormevik.washington.status.VerificationService(::purchaseApi) }

    /** The checks of purchases until they are paid and their tickets issued. */
    @JvmStatic
    val verificationService: se.tormevik.washington.status.VerificationService get() = purchaseVerification

    private val swishPurchases by lazy { se.tormevik.washington.swish.ticket.SwishService(::purchaseApi) }

    private val productCatalogRepository by lazy { se.tormevik.washington.data.dataprovider.ProductCatalogRepository(::ticketCampaignCards) }

    /** The campaigns of the product catalogue (ticket type colours and icons). */
    @JvmStatic
    fun productCatalogRepository(): se.tormevik.washington.data.dataprovider.ProductCatalogRepository = productCatalogRepository

    private val appImageRepository by lazy { se.tormevik.washington.data.dataprovider.AppImageRepository() }

    /** The app's images by id (campaign icons). */
    @JvmStatic
    fun appImageRepository(): se.tormevik.washington.data.dataprovider.AppImageRepository = appImageRepository

    /** The purchase checks of the Swish polling. */
    @JvmStatic
    val swishService: se.tormevik.washington.swish.ticket.SwishService get() = swishPurchases

    private val purchaseRepository by lazy {
        se.tormevik.washington.data.dataprovider.repositories.PurchaseRepository(registrationDispatcher())
    }

    /** The signed-in user's purchases. */
    @JvmStatic
    fun purchaseRepository(): se.tormevik.washington.data.dataprovider.repositories.PurchaseRepository = purchaseRepository

    private val travelPoints by lazy {
        se.tormevik.washington.data.dataprovider.repositories.TravelPointsRepository(se.tormevik.washington.search.JourneyRepository::get)
    }

    /** The stops and points the ticket purchase searches by name. */
    @JvmStatic
    fun travelPointsRepository(): se.tormevik.washington.data.dataprovider.repositories.TravelPointsRepository = travelPoints

    // ---- journeys and stops ----

    private val journeySearchState by lazy { se.tormevik.washington.search.JourneySearchState() }

    /** The From/To, filters and refresh requests shared by the journey screens. */
    @JvmStatic
    fun journeySearchState(): se.tormevik.washington.search.JourneySearchState = journeySearchState

    private val previousJourneyRepository by lazy { se.tormevik.washington.search.PreviousJourneyRepository(application) }

    @JvmStatic
    fun previousJourneyRepository(): se.tormevik.washington.search.PreviousJourneyRepository = previousJourneyRepository

    /** Occupancy (how full a vehicle is) is shown and filtered on. */
    @JvmStatic
    fun isOccupancyEnabled(): Boolean = true

    /** The app shows its dark theme (the night mode of the configuration); the backend then sends dark icons. */
    @JvmStatic
    fun isDarkTheme(): Boolean =
        (application.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES

    /** Walk legs show the backend's distance; when false it is computed from the walk's path. */
    @JvmStatic
    fun useWalkDataFromServer(): Boolean = false

    private var zoneGeography: Pair<se.tormevik.washington.net.BackendNetwork, se.tormevik.washington.data.dataprovider.geography.GeographyRepository>? = null

    /** The zone polygons of tickets (v1/Areas, v1/Areas/Circle), cached in the travel data. */
    @JvmStatic
    @Synchronized
    fun geographyRepository(): se.tormevik.washington.data.dataprovider.geography.GeographyRepository {
        val current = network()
        return zoneGeography?.takeIf { it.first === current }?.second
            ?: se.tormevik.washington.data.dataprovider.geography.GeographyRepository(
                current.backendApi, travelDataProvider()
            ).also { zoneGeography = current to it }
    }

    // ---- account and settings ----

    /** The signed-in account's session: its token and the login data (kept in the application's preferences). */
    @JvmStatic
    val sessionManager: se.tormevik.washington.account.SessionManager
        get() = se.tormevik.washington.account.SessionManager(application)

    /** The user's data kept on the device (account, receipt e-mail, push subjects, voucher notice), under both names. */
    @JvmStatic
    fun getPreferences(): se.tormevik.washington.settings.UserPreferences = se.tormevik.washington.settings.UserPreferences(application)

    @JvmStatic
    fun userPreferences(): se.tormevik.washington.settings.UserPreferences = getPreferences()

    private val accountData by lazy {
        se.tormevik.washington.data.dataprovider.account.AccountDataProvider(
            ::backendApi, { registrationStore().registrationId }, securityManager()
        )
    }

    /** The account requests of the backend (sign-in, reset, creation, token and e-mail link checks). */
    @JvmStatic
    val accountDataProvider: se.tormevik.washington.data.dataprovider.account.AccountDataProvider get() = accountData

    @JvmStatic
    fun accountDataProvider(): se.tormevik.washington.data.dataprovider.account.AccountDataProvider = accountData

    /** The app-scope objects as the account view model reaches them (appScopeProvider.loginRepository). */
    @JvmStatic
    val appScopeProvider: AccountScope get() = AccountScope

    object AccountScope {
        /** Sign-in with user name and password is the login repository's (it also registers the app). */
        val loginRepository: se.tormevik.washington.net.LoginRepository get() = loginRepository()
    }

    private val numberRegistration by lazy {
        se.tormevik.washington.numberregistration.RegistrationService { se.tormevik.washington.net.PurchaseApi(backendApi()) }
    }

    /** The mobile-number registration with an SMS code. */
    @JvmStatic
    fun registrationService(): se.tormevik.washington.numberregistration.RegistrationService = numberRegistration

    /** The configuration strings of the backend's information (the password rule, ...). */
    @JvmStatic
    val stringProvider: se.tormevik.washington.information.InformationService get() = informationService()

    // ---- models and converters ----

    private val ticketIconProvider by lazy { se.tormevik.washington.data.model.TicketIconProvider() }

    /** The icons of the kinds of transport, under both names the code uses. */
    @JvmStatic
    fun ticketIconProvider(): se.tormevik.washington.data.model.TicketIconProvider = ticketIconProvider

    @JvmStatic
    fun iconResolver(): se.tormevik.washington.data.model.TicketIconProvider = ticketIconProvider

    // ---- information, push, emergency ----

    /** The app's notifications (push messages, verified purchases, vouchers), under the names the code uses. */
    private val appNotificationSender by lazy { se.tormevik.washington.notification.NotificationSender(application) }

    @JvmStatic
    fun getNotificationSender(): se.tormevik.washington.notification.NotificationSender = appNotificationSender

    @JvmStatic
    fun getNotificationHelper(): se.tormevik.washington.notification.NotificationSender = appNotificationSender

    @JvmStatic
    val notificationService: se.tormevik.washington.notification.NotificationSender get() = appNotificationSender

    @JvmStatic
    val notificationsManager: se.tormevik.washington.notification.NotificationSender get() = appNotificationSender

    private val appTrackingNotifier by lazy { se.tormevik.washington.inbox.TrackingNotifier() }

    @JvmStatic
    fun getTrackingNotifier(): se.tormevik.washington.inbox.TrackingNotifier = appTrackingNotifier

    private val informationServiceInstance by lazy {
        se.tormevik.washington.information.InformationService(
            registrationDispatcher(), ::deviationApi,
            { retrofit().create(se.tormevik.washington.information.InformationApi::class.java) },
            { registrationStore().registrationId }, dataPreferences, appScope()
        )
    }

    /** The deviations, news and campaigns, configuration strings and texts, under the names the code uses. */
    @JvmStatic
    fun informationService(): se.tormevik.washington.information.InformationService = informationServiceInstance

    @JvmStatic
    fun getInformationService(): se.tormevik.washington.information.InformationService = informationServiceInstance

    @JvmStatic
    fun getInformationProvider(): se.tormevik.washington.information.InformationService = informationServiceInstance

    /** Following deviation tags (follow/unfollow at the backend). */
    @JvmStatic
    fun deviationService(): se.tormevik.washington.data.dataprovider.WashingtonDataProvider = getDataProvider()

    /** The user's stored settings, among them the followed deviation tags. */
    @JvmStatic
    fun userSettings(): se.tormevik.washington.data.dataprovider.TravelDataProvider = travelDataProvider()

    private val pushServiceInstance by lazy { se.tormevik.washington.push.PushService(::getDataProvider) }

    @JvmStatic
    fun pushService(): se.tormevik.washington.push.PushService = pushServiceInstance

    private val myJourneyRepositoryInstance by lazy {
        se.tormevik.washington.inbox.MyJourneyRepository(registrationDispatcher(), ::deviationApi) { registrationStore().registrationId }
    }

    /** The tracked journeys (deviation subscriptions) of My journeys. */
    @JvmStatic
    fun myJourneyRepository(): se.tormevik.washington.inbox.MyJourneyRepository = myJourneyRepositoryInstance

    /** Ping backs (push action "PingBack") are reported as app operations. */
    @JvmStatic
    fun getPingBackService(): se.tormevik.washington.data.dataprovider.WashingtonDataProvider = getDataProvider()
}
