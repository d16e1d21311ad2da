package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.DataProvider
import se.tormevik.washington.data.model.ViewedStateList
import se.tormevik.washington.inbox.Deviation2
import se.tormevik.washington.injection.ServiceLocator

/**
 * This class is responsible of storing information on which of the shown messages that are new
 * or has been viewed.
 */
class DeviationViewedStore(private val preferences: SharedPreferences) : DataProvider {
    /**
     * The stored list is loaded only on first access. postValue delivers it later on the main
     * thread, so the value can still be unset right after creation.
     */
    private val personalLiveDataLazy = lazy { MutableLiveData<List<Deviation2>>().apply { postValue(loadPersonalDeviations()) } }
    private val emergencyLiveDataLazy = lazy { MutableLiveData<List<Deviation2>>().apply { postValue(loadEmergencyDeviations()) } }

    /**
     * Delegates to the lazy holder above, so the first call to getPersonalLiveData creates the
     * LiveData and triggers the load.
     */
    @get:JvmName("personalLiveDataValue")
    private val personalLiveData: MutableLiveData<List<Deviation2>> by personalLiveDataLazy
    @get:JvmName("emergencyLiveDataValue")
    private val emergencyLiveData: MutableLiveData<List<Deviation2>> by emergencyLiveDataLazy

    fun getPersonalLiveData(): MutableLiveData<List<Deviation2>> = personalLiveData

    fun getEmergencyLiveData(): MutableLiveData<List<Deviation2>> = emergencyLiveData

    /**
     * Save information about which of the personal deviations that are viewed.
     *
     * @param deviations List of [Deviation2] objects to store.
     */
    private fun savePersonalDeviations(deviations: List<Deviation2>) {
        val viewedStateList = ViewedStateList(deviations)
        PreferencesJson.putObject(preferences, PERSONAL_VIEWED_KEY, viewedStateList)
    }

    /**
     * Get the viewed status for all personal deviations that is most recently stored.
     * As long as no new information has been stored after the last call to [.savePersonalDeviations]
     * this method will return the same as provided in the last call to [.savePersonalDeviations].
     *
     * @return List of [Deviation2] objects with information about which personal deviations
     * that have been viewed.
     */
    fun getPersonalDeviations(): List<Deviation2> = loadPersonalDeviations()

    /**
     * Saving comes before posting, so anything that reads preferences after an observer fires sees
     * the new list. The whole stored list is replaced, not merged.
     */
    fun markPersonalViewed(value: List<Deviation2>) {
        savePersonalDeviations(value)
        getPersonalLiveData().postValue(value)
    }

    /**
     * Save information about which of the emergency deviations that are viewed.
     *
     * @param deviations List of [Deviation2] objects to store.
     */
    private fun saveEmergencyDeviations(deviations: List<Deviation2>) {
        val viewedStateList = ViewedStateList(deviations)
        PreferencesJson.putObject(preferences, EMERGENCY_VIEWED_KEY, viewedStateList)
    }

    /**
     * Get the viewed status for all emergency deviations that is most recently stored.
     * As long as no new information has been stored after the last call to
     * [.saveEmergencyDeviations] this method will return the same as provided
     * in the last call to [.saveEmergencyDeviations].
     *
     * @return List of [Deviation2] objects with information about which emergency deviations
     * that have been viewed.
     */
    private fun loadEmergencyDeviations(): List<Deviation2> =
        PreferencesJson.getObject(preferences, EMERGENCY_VIEWED_KEY, ViewedStateList::class.java)
            ?.deviations ?: emptyList()

    /**
     * Load information about which of the personal deviations that are viewed.
     *
     * @return List of stored [Deviation2] objects.
     */
    private fun loadPersonalDeviations(): List<Deviation2> =
        PreferencesJson.getObject(preferences, PERSONAL_VIEWED_KEY, ViewedStateList::class.java)
            ?.deviations ?: emptyList()

    /**
     * This reads preferences on every call rather than the LiveData value, so it can run ahead of
     * a value that has been posted but not yet delivered.
     */
    fun getEmergencyDeviations(): List<Deviation2> = loadEmergencyDeviations()

    /**
     * Same order as markPersonalViewed: save first, then post the full replacement list.
     */
    fun markEmergencyViewed(value: List<Deviation2>) {
        saveEmergencyDeviations(value)
        getEmergencyLiveData().postValue(value)
    }

    override fun asSource(): DataProvider {
        return this
    }

    companion object {
        private const val PERSONAL_VIEWED_KEY = "newPersonalDeviationsViewedStateId"
        val TAG: String = DeviationViewedStore::class.java.simpleName;
        private const val EMERGENCY_VIEWED_KEY = "newEmergencyDeviationsViewedStateId"
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
         * store.
         */
        private val instanceLazy : Lazy<DeviationViewedStore> = lazy {
            createInstance()
        }

        val instance by instanceLazy

        private fun createInstance(): DeviationViewedStore {
            return DeviationViewedStore(ServiceLocator.provideSharedPreferences())
        }
    }
}
