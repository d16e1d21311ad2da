package se.tormevik.washington.information

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's information from the backend (what the push action "GetConfiguration" fetches): the
 * news and campaign cards (info objects), the configuration strings and the information texts.
 */
interface InformationApi {
    @GET("v1/Application/{appId}/Information")
    suspend fun getInformation(
        @Path("appId") appId: String,
        @Query("types") types: String?
    ): Response<InformationResponse>
}

data class InformationResponse(
    val infoObjects: List<InfoObjectDataModel>? = null,
    val strings: Map<String, String>? = null,
    val texts: Map<String, String>? = null
)

/** A news item ("News") or campaign card ("CampaignCard") as the backend sends it; dates in ISO form. */
data class InfoObjectDataModel(
    val id: Int = 0,
    val type: String? = null,
    val imageId: Int = 0,
    val titleText: String? = null,
    val detailedText: String? = null,
    val backgroundColor: String? = null,
    val activeFrom: String? = null,
    val activeTo: String? = null,
    val action: String? = null,
    val actionParameterId: String? = null,
    val order: Int = 0,
    val version: Int = 0,
    val textColor: String? = null,
    val imageUrl: String? = null,
    val imageDescription: String? = null
)
