/*
 * Reads the full list of payment types from ServiceLocator on first use, and the enabled subset on
 * its own first use. Both lists are then kept for the life of the object, so later changes to a
 * type's isEnabled are not seen. Option lists, by contrast, are rebuilt from the types on every
 * call.
 */
package se.tormevik.washington.configuration

import kotlin.jvm.JvmStatic
import se.tormevik.washington.injection.ServiceLocator

/**
 * Collects all configured PaymentTypes and exposes some kinda common functions.
 */
object PaymentOptions {

    private fun loadAllTypes(): List<PaymentConfig> {
        return ServiceLocator.allPaymentTypes()
    }

    private fun loadEnabledTypes(): List<PaymentConfig> {
        return allTypes.filter { it.isEnabled }
    }

    private val allTypesLazy = lazy { loadAllTypes() }

    /**
     * Filtered once, so it reflects each type's isEnabled at the first call to getEnabledTypes.
     */
    private val enabledTypesLazy = lazy { loadEnabledTypes() }

    @JvmStatic
    fun getEnabledTypes(): List<PaymentConfig> = enabledTypesLazy.value

    private val allTypes: List<PaymentConfig> get() = allTypesLazy.value

    private val enabledTypesCache: List<PaymentConfig> get() = getEnabledTypes()

    @JvmStatic
    fun findByName(name: String): PaymentConfig? = allTypes.firstOrNull { it.name == name }

    @JvmStatic
    fun getVisibleTypes(): List<PaymentConfig> =
        enabledTypesCache.filter { it.isVisible }

    @JvmStatic
    fun hasMultipleOptions(): Boolean =
        getPaymentOptions().size > 1

    @JvmStatic
    fun collectPaymentOptions(): List<PaymentOption> {
        return enabledTypesCache
            .flatMap { it.getPaymentOptions() }
    }

    @JvmStatic
    fun getPaymentOptions(): List<PaymentOption> {
        // Keeps only enabled options whose type supports card payment; type-level options from
        // createPaymentOption are not included.
        return collectPaymentOptions()
            .filter { it.enabled && it.type.supportsCardPayment() }
    }

    @JvmStatic
    fun hasAnyPaymentOption(): Boolean = getPaymentOptions().isNotEmpty() || getPaymentOptionsFromTypes().isNotEmpty()

    @JvmStatic
    fun getPaymentOptionsFromTypes(): List<PaymentOption> {
        // Types whose createPaymentOption returns null are skipped.
        return enabledTypesCache.mapNotNull { it.createPaymentOption() }
    }

    @JvmStatic
    fun notifyAllTypesInit() {
        // Runs on every loaded type, not only the enabled ones.
        allTypes.forEach { it.initPaymentDependencies() }
    }

    fun notifyTypes() {
        allTypes.forEach { it.notifyChanged() }
    }

    @JvmStatic
    fun hasSingleOption(): Boolean = getPaymentOptions().size == 1

    /**
     * hasMultipleOptions requires more than one card option. For example, one card option and no
     * type options gives false here, while hasAnyPaymentOption gives true.
     */
    @JvmStatic
    fun hasAnyOption(): Boolean = hasMultipleOptions() || getPaymentOptionsFromTypes().any()
}
