/*
 * Turns journey view models into occupancy request entries and serializes them as JSON. The init
 * block collects each journey's route links, keeps those whose v() is null, maps them through m(),
 * filters, and builds OccupancyRequests, which toJson2 puts under a "routes" key.
 */
package se.tormevik.washington.data.model

import com.google.gson.GsonBuilder
import java.util.Collections
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel

/*
{
    "routes" : [
        {"date" : "2023-09-28T11:50:00",
        "subtripid" : "VtFEiKR7R01lx1bxmJ98zA==",
        "stopareaid" : "9025001114003001" ,
        "nextstopareaid" : "98022023",
        "validitystartdate" : "2023-09-28" ,
        "serviceid" : "90021002:20230908:2105" }
    ]
}
 */
class RouteFetchRequest(val journeys: List<JourneyViewModel>) {

    /**
     * Computed once in init, so it does not follow later changes to the journeys.
     */
    val journeysToFetch :List<OccupancyRequest>
    init {
        var list = mutableListOf<RouteLinkViewModel>()
        journeys.forEach {
            list.addAll(it.o())
        }
        list = list.filter { it.v() == null } as MutableList<RouteLinkViewModel>
        journeysToFetch = list.map {
            it.m()
        }.filter {
            // Because both n()?.n() and s()?.n() must be non-null here, the stop-area fallbacks
            // below never apply.
            it?.p()?.u() == true && !it.t() && it?.n()?.n() != null && it?.s()?.n() != null
        }.map{
            OccupancyRequest(date = it?.n()?.time ?: "",
                subtripid = it?.p()?.s() ?: "",
                serviceid = it.p()?.w() ?: "",
                stopareaid = it?.n()?.n() ?: "",
                nextstopareaid = it?.s()?.n() ?: "",
                validitystartdate = it.q()
            )
        }
    }
    fun toJson2(): String {
        // Gson's HTML escaping is disabled so that characters such as '=' in ids are written
        // literally, not as unicode escapes.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        return gson.toJson(Collections.singletonMap("routes", journeysToFetch))
    }

}
