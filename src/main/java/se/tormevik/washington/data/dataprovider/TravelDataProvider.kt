/*
 * Fronts a DataStorage for travel, purchase, voucher, inbox, ticket and preference data, and
 * forwards most calls to it unchanged. Current travel point, order, purchase and
 * ticket-configurator state are also kept in atomic references. The selected location is kept in a
 * plain field. Each setter writes both the field and storage. loadFromStorage fills these fields
 * and must run before the ticket methods, which read the configurator state without a null check.
 * Purchase changes call every added RegistrationListener. Archived and viewed inbox lists are
 * posted to lazily created SingleLiveEvents each time they are updated.
 */
package se.tormevik.washington.data.dataprovider

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import location.Location
import voucher.VoucherInfo
import address.SavedLocation
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.model.Area
import se.tormevik.washington.data.model.AppInfo
import se.tormevik.washington.data.model.Product
import se.tormevik.washington.data.model.PurchaseError
import se.tormevik.washington.data.model.StoredCutCircleDataModel
import se.tormevik.washington.data.model.TravelPoint
import se.tormevik.washington.data.model.purchase.ActivePurchase
import se.tormevik.washington.inbox.Deviation2
import se.tormevik.washington.inbox.InboxCounters
import se.tormevik.washington.numberregistration.RegistrationListener
import se.tormevik.washington.search.MapSearchFilterSettings
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorState
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Each cached value is read from memory, not storage, after loading, so it only reflects changes
 * made through this class.
 */
class TravelDataProvider(private val dataStorage: DataStorage) {

    // Thread-safe reference to the current travel point
    private val currentTravelPoint = AtomicReference<TravelPoint?>()
    /**
     * Not atomic like the other cached values; it is written only by setSelectedLocation, which
     * loadFromStorage also uses.
     */
    private var selectedLocation: Location? = null

    /**
     * A plain list: addListener appends, so a listener added twice is called twice per change.
     */
    private val numberRegistrationListeners: MutableList<RegistrationListener> = mutableListOf()

    private val currentPurchase = AtomicReference<ActivePurchase?>()
    private val currentOrder = AtomicReference<AppInfo?>()
    /**
     * Holds null until loadFromStorage runs. After that it always holds a state object, which the
     * ticket methods change in place.
     */
    private val ticketConfigurator = AtomicReference<TicketConfiguratorState>()
    
    // Lazily initialized live data
    @get:JvmName("archivedStatesLazy")
    private val archivedStatesLiveData by lazy { 
        // Built on first access and seeded with the archived items stored at that moment.
        createArchivedStatesLiveData(this) 
    }
    @get:JvmName("viewedStatesLazy")
    private val viewedStatesLiveData by lazy {
        // Built on first access and seeded with the viewed states stored at that moment.
        createViewedStatesLiveData(this)
    }

    fun loadFromStorage() {
        currentTravelPoint.set(dataStorage.getCurrentTravelPoint())
        currentOrder.set(dataStorage.getOrder())
        // Goes through the setter, so the location just read is written back to storage as well.
        setSelectedLocation(dataStorage.getSelectedLocation())
        currentPurchase.set(dataStorage.getPurchase())
        // Passes the stored access token on to setToken.
        setToken(dataStorage.getAccessToken())
        // A fresh TicketConfiguratorState stands in when storage has none, so later getTicketCount
        // or recordTicketPurchase calls find a non-null state.
        ticketConfigurator.set(dataStorage.getTicketConfigurator() ?: TicketConfiguratorState())
    }

    /**
     * The cache is updated before storage; passing null empties both.
     */
    private fun storePurchase(purchase: ActivePurchase?) {
        currentPurchase.set(purchase)
        dataStorage.storePurchase(purchase)
    }

    private fun updatePurchase(timestamp: Long, ticketId: String?) {
        // Reuses and changes the existing purchase object, so an id and number set earlier by
        // setRegisteredNumber survive a new timestamp and ticket id.
        val purchase = getPurchase() ?: ActivePurchase()
        purchase.timestamp = timestamp
        purchase.ticketId = ticketId
        storePurchase(purchase)
    }

    fun setCurrentTravelPoint(travelPoint: TravelPoint?) {
        // Storage is written before the in-memory reference, and getCurrentTravelPoint reads only
        // the reference.
        dataStorage.setCurrentTravelPoint(travelPoint)
        currentTravelPoint.set(travelPoint)
    }

    fun getCurrentTravelPoint(): TravelPoint? {
        return currentTravelPoint.get()
    }

    fun getSelectedLocation(): Location? =
        selectedLocation

    fun setSelectedLocation(location: Location?) {
        selectedLocation = location
        dataStorage.setSelectedLocation(location)
    }

    fun clearPurchase() {
        storePurchase(null)
        // Listeners run after the null purchase is stored, so getPurchase inside onChanged returns
        // null.
        notifyListeners()
    }

    fun recordPurchase(timestamp: Long, ticketId: String?) {
        // Listeners are called after the purchase is stored, so they can read the new timestamp
        // and ticket id through getPurchase.
        updatePurchase(timestamp, ticketId)
        notifyListeners()
    }

    fun getPurchase(): ActivePurchase? {
        return currentPurchase.get()
    }

    /**
     * Keeps a confirmed mobile-number registration (its id and the number) with the purchase record,
     * which getRegistrationState reads; listeners hear of it as of any purchase change.
     */
    fun setRegisteredNumber(id: Long, number: String?) {
        // Same merge as updatePurchase: an earlier timestamp and ticket id are kept, and a new
        // ActivePurchase is created only when none exists.
        val purchase = getPurchase() ?: ActivePurchase()
        purchase.id = id
        purchase.number = number
        storePurchase(purchase)
        notifyListeners()
    }

    /**
     * Listeners run synchronously on the calling thread, in the order they were added.
     */
    private fun notifyListeners() {
        // Create a snapshot to avoid ConcurrentModificationException
        CopyOnWriteArrayList(numberRegistrationListeners).forEach { it.onChanged() }
    }

    fun isAuthenticated(): Boolean =
        dataStorage.isAuthenticated()

    fun getCurrency(): String? =
        dataStorage.getCurrency()

    fun getAccessToken(): String? =
        dataStorage.getAccessToken()

    fun getOptInState(): Boolean? =
        dataStorage.getOptInState()

    fun getMapSearchFilterSettings(): MapSearchFilterSettings =
        dataStorage.getMapSearchFilterSettings() ?: MapSearchFilterSettings()

    fun getRecentSearches(): List<String>? =
        dataStorage.getRecentSearches()

    fun setMapSearchFilterSettings(value: MapSearchFilterSettings) {
        dataStorage.setMapSearchFilterSettings(value)
    }

    fun setRecentSearches(queries: List<String>?) {
        dataStorage.setRecentSearches(queries)
    }

    fun isConnected(): Boolean =
        dataStorage.isConnected()

    fun containsKey(key: String): Boolean =
        dataStorage.containsKey(key)

    fun putBoolean(key: String, value: Boolean) {
        dataStorage.putBoolean(key, value)
    }

    fun getVoucherCode(): String? =
        dataStorage.getVoucher()?.entry?.code

    fun getViewedStates(): List<Deviation2> =
        dataStorage.getViewedStates()

    /**
     * The first call here creates the event and seeds it from storage.
     */
    fun getViewedStatesLiveData(): SingleLiveEvent<List<Deviation2>> = viewedStatesLiveData
    
    fun getArchivedStatesLiveData(): SingleLiveEvent<List<Deviation2>> = archivedStatesLiveData

    fun setCutCircles(cutCircles: List<StoredCutCircleDataModel>?) {
        dataStorage.setCutCircles(cutCircles)
    }

    fun setAreas(areas: List<Area>?) {
        dataStorage.setAreas(areas)
    }

    /**
     * Takes the provider as a parameter and reads the archived items through it at the time of the
     * first lazy access.
     */
    private fun createArchivedStatesLiveData(dataProvider: TravelDataProvider): SingleLiveEvent<List<Deviation2>> {
        return SingleLiveEvent<List<Deviation2>>().apply {
            // Initialize with current state
            this.postValue((dataProvider.getArchivedItems()))
        }
    }
    
    private fun createViewedStatesLiveData(dataProvider: TravelDataProvider): SingleLiveEvent<List<Deviation2>> {
        return SingleLiveEvent<List<Deviation2>>().apply {
            // Initialize with current state
            this.postValue((dataProvider.getViewedStates()))
        }
    }

    fun updateArchivedStates(archivedStates: List<Deviation2>) {
        // Storage is written before the post. If the event did not exist yet, the getter creates
        // it already seeded with this list, and the list is then posted a second time.
        dataStorage.updateArchivedStates(archivedStates)
        // Signal update
        getArchivedStatesLiveData().postValue((archivedStates))
    }
    
    fun updateViewedStates(viewedStates: List<Deviation2>) {
        // Same order as updateArchivedStates: storage first, then the post to the viewed-states
        // event.
        dataStorage.updateViewedStates(viewedStates)
        // Signal update
        getViewedStatesLiveData().postValue(viewedStates)
    }

    
    fun setNotificationsEnabled(enabled: Boolean) {
        dataStorage.setNotificationsEnabled(enabled)
    }

    fun getArchivedItems(): List<Deviation2> =
        dataStorage.getArchivedItems()

    fun setVoucher(voucher: VoucherInfo?) {
        // Storing any non-null voucher resets the booking-confirmed flag to false. Clearing with
        // null leaves the flag as it is.
        if (voucher != null){
            dataStorage.setBookingConfirmed(false)
        }
        dataStorage.setVoucher(voucher)
    }

    // Keeps the stored entry description when the new voucher has none
    fun applyVoucher(voucherData: VoucherInfo?) {
        // Does nothing when the voucher or its entry is null. For example, with a stored
        // description "Summer" and a new entry whose description is null or "", the new entry gets
        // "Summer". If the stored voucher has no description, it gets "".
        if(voucherData?.entry != null){
            val entryDescription = (voucherData.entry?.description ?: "")
            val storedVoucher = getVoucher()
            if(storedVoucher != null && entryDescription.isEmpty()) {
                // Changes the caller's VoucherInfo object in place before it is stored.
                voucherData.entry?.description = storedVoucher.entry?.description ?: ""
            }
            setVoucher(voucherData)
        }
    }

    fun getVoucher(): VoucherInfo? =
        dataStorage.getVoucher()

    fun setNotifications(isActivated: Boolean) {
        dataStorage.setNotifications(isActivated)
    }

    fun getLastUpdated(): Long =
        dataStorage.getLastUpdated()

    fun setTags(master: Boolean, tags: List<String>) {
        dataStorage.setTags(master, tags)
    }

    fun getTags(): Set<String>? =
        dataStorage.getTags()


    fun getTicketTypes(): List<String>? =
        ticketConfigurator.get().items


    fun addTag(tag: String) {
        // The inbox counter is raised before storage is changed. removeTag lowers it the same way,
        // so adds and removes should be paired.
        InboxCounters.increment(tag)
        dataStorage.addTag(tag)
    }

    fun removeTag(tag: String) {
        InboxCounters.decrement(tag)
        dataStorage.removeTag(tag)
    }

    fun clearPreferences() {
        dataStorage.clearPreferences()
    }

    fun resetStoredData() {
        dataStorage.resetStoredData()
    }

    fun setRegion(region: String?) {
        dataStorage.setRegion(region)
    }

    fun setSavedLocation(location: SavedLocation?) {
        dataStorage.setSavedLocation(location)
    }

    fun getSavedLocation(): SavedLocation? =
        dataStorage.getSavedLocation()

    fun getAreas(): List<Area>? =
        dataStorage.getAreas()

    fun getBalance(): Float =
        dataStorage.getBalance()

    fun getCutCircles(): List<StoredCutCircleDataModel>? =
        dataStorage.getCutCircles()

    fun getCount(): Int =
        dataStorage.getCount()

    fun setScale(scale: Float) {
        dataStorage.setScale(scale)
    }

    fun setDensity(density: Float) {
        dataStorage.setDensity(density)
    }

    fun setRetryCount(retries: Int) {
        dataStorage.setRetryCount(retries)
    }

    fun setFirstRun(firstRun: Boolean) {
        dataStorage.setFirstRun(firstRun)
    }

    fun isPremium(): Boolean =
        dataStorage.isPremium()

    fun setPremium(isPremium: Boolean) {
        dataStorage.setPremium(isPremium)
    }

    fun getLastSeen(): Long =
        dataStorage.getLastSeen()

    fun getTimestamp(): Long =
        dataStorage.getTimestamp()

    fun isOffline(): Boolean =
        dataStorage.isOffline()

    fun setOffline(isOffline: Boolean) {
        dataStorage.setOffline(isOffline)
    }

    fun getLastOpened(): Long =
        dataStorage.getLastOpened()

    fun getRetries(): Int =
        dataStorage.getRetries()

    fun setRefreshInterval(interval: Long) {
        dataStorage.setRefreshInterval(interval)
    }

    fun setRememberMe(remember: Boolean) {
        dataStorage.setRememberMe(remember)
    }

    fun setLanguage(language: String?) {
        dataStorage.setLanguage(language)
    }

    fun isEnabled(): Boolean =
        dataStorage.isEnabled()

    fun setEnabledFlag(enabled: Boolean) {
        dataStorage.setEnabled(enabled)
    }

    fun setExpiry(expiry: Long) {
        dataStorage.setExpiry(expiry)
    }

    fun setDebug(debug: Boolean) {
        dataStorage.setDebug(debug)
    }

    fun setDarkMode(darkMode: Boolean) {
        dataStorage.setDarkMode(darkMode)
    }

    fun setVisible(visible: Boolean) {
        dataStorage.setVisible(visible)
    }

    fun isFirstLaunch(): Boolean =
        dataStorage.isFirstLaunch()

    fun getDeviceId(): String? =
        dataStorage.getDeviceId()

    fun getUserId(): String =
        dataStorage.getUserId()

    fun getRegion(): String =
        dataStorage.getRegion()

    fun setSessionId(sessionId: String) {
        dataStorage.setSessionId(sessionId)
    }

    fun setAutoRefresh(refresh: Boolean) {
        dataStorage.setAutoRefresh(refresh)
    }

    fun setLastSyncTime(lastSyncTime: Long) {
        dataStorage.setLastSyncTime(lastSyncTime)
    }

    fun isDirty(): Boolean =
        dataStorage.isDirty()

    fun addListener(listener: RegistrationListener) {
        // Listeners are called from notifyListeners after each purchase or registration change.
        numberRegistrationListeners.add(listener)
    }

    fun setWifiOnly(enabled: Boolean) {
        dataStorage.setWifiOnly(enabled)
    }

    fun getPercentage(): Float =
        dataStorage.getPercentage()

    fun hasKey(key: String): Boolean =
        dataStorage.hasKey(key)

    fun setVerified(verified: Boolean) {
        dataStorage.setVerified(verified)
    }

    fun setOrder(order: AppInfo?) {
        // A null order is ignored. clearOrder is the only way to remove the cached and stored
        // order.
        if (order != null) {
            currentOrder.set(order)
            dataStorage.setOrder(order)
        }
    }

    fun getOrder(): AppInfo? = currentOrder.get()

    fun clearOrder() {
        // The cache and storage are both set to null, unlike setOrder, which skips null.
        currentOrder.set(null)
        dataStorage.setOrder(null)
    }

    fun isReady(): Boolean =
        dataStorage.isReady()

    fun setBookingConfirmed(bookingConfirmed: Boolean) {
        dataStorage.setBookingConfirmed(bookingConfirmed)
    }

    fun setReadOnly(readOnly: Boolean) {
        dataStorage.setReadOnly(readOnly)
    }

    fun getKnownVersions(): Set<String> =
        dataStorage.getKnownVersions()


    fun addSeenVersion(version: String) {
        // Set union, so adding a version that is already known stores the same set again: {"1.2"}
        // plus "1.2" stays {"1.2"}.
        dataStorage.setKnownVersions(getKnownVersions() + version)
    }

    fun isNotificationPending(): Boolean =
        dataStorage.isNotificationPending()

    fun isExpired(): Boolean =
        dataStorage.isExpired()

    fun isBookingActive(): Boolean =
        dataStorage.isBookingActive()

    fun isRegistered(): Boolean =
        dataStorage.isRegistered()

    fun isFlagEnabled(): Boolean =
        dataStorage.isFlagEnabled()

    fun setFlagForKey(key: String, value: Boolean) {
        dataStorage.setFlagForKey(key, value)
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        dataStorage.setAnalyticsEnabled(enabled)
    }

    fun setDuration(duration: Long) {
        dataStorage.setDuration(duration)
    }

    fun isSynced(): Boolean =
        dataStorage.isSynced()

    fun setLastPurchaseError(error: PurchaseError?) {
        dataStorage.setLastPurchaseError(error)
    }

    fun getLastPurchaseError(): PurchaseError? {
        return dataStorage.getLastPurchaseError()
    }

    @Deprecated(
        message = "Now stored with Room", 
        replaceWith = ReplaceWith("TravelPointSearchRepository")
    )
    fun getTravelPoints(): List<TravelPointViewModel>? {
        return dataStorage.getTravelPoints()
    }

    fun setNotifyOnChange(enabled: Boolean) {
        dataStorage.setNotifyOnChange(enabled)
    }

    fun setToken(token: String?) {
        dataStorage.setToken(token)
    }

    fun clearStoredData() {
        dataStorage.clearStoredData()
    }

    fun setSyncEnabled(enabled: Boolean) {
        dataStorage.setSyncEnabled(enabled)
    }

    fun getProducts(): List<Product>? =
        dataStorage.getProducts()

    fun hasConsent(): Boolean =
        dataStorage.hasConsent()

    fun isPremiumUser(): Boolean =
        dataStorage.isPremiumUser()

    fun isUpdated(): Boolean =
        dataStorage.isUpdated()

    fun setSelectedIndex(index: Int) {
        dataStorage.setSelectedIndex(index)
    }

    fun getTicketCount(): Int {
        // Count of consecutive purchases of the type kept in message; this needs loadFromStorage
        // to have run first.
        return ticketConfigurator.get().count
    }

    fun getTicketTypeId(): String? =
        ticketConfigurator.get().message

    fun recordTicketPurchase(boughtTicketTypeId: String) {
        val stateModel = ticketConfigurator.get()
        // Counts a run of purchases of the same type. With message "A" and count 2, buying "A"
        // gives 3. Buying "B" gives count 1 and message "B".
        if(stateModel.message != null &&
            stateModel.message.equals(boughtTicketTypeId)) {
            stateModel.count += 1
        } else {
            stateModel.count = 1
            stateModel.message = boughtTicketTypeId
        }
        // The same object was changed in place. Setting it again and persisting it keeps the cache
        // and storage in step.
        ticketConfigurator.set(stateModel)
        dataStorage.setTicketConfigurator(stateModel)
    }


    fun addShownTicketType(shownTicketType: String) {
        val stateModel = ticketConfigurator.get()

        // A null list is treated as empty, and duplicates are kept: null plus "X" gives ["X"], and
        // adding "X" again gives ["X", "X"].
        val newList = stateModel.items.orEmpty() + shownTicketType

        stateModel.items = newList
        ticketConfigurator.set(stateModel)
        dataStorage.setTicketConfigurator(stateModel)
    }
}
