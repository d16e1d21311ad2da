package se.tormevik.washington.injection

/** The campaign code the app was opened with, applied to the ticket type chosen in the configurator. */
object CampaignCodeHolder {
    @Volatile
    private var campaignCode: String? = null

    @JvmStatic
    fun getCampaignCode(): String? = campaignCode

    @JvmStatic
    fun setCampaignCode(code: String?) {
        campaignCode = code
    }
}
