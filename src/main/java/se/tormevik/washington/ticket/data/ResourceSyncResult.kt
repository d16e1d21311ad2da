/*
 * Holds one resource sync response: account details, active resources, borrowed and lent records,
 * the time string and a cache tag.
 */
package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseModel

data class ResourceSyncResult(
    val accountInformation: AccountInformation?,
    val activeResources: List<ActiveResource>,
    val borrowedResources: List<ResourceRecord>?,
    val lentResources: List<ResourceRecord>?,
    val time: String,
    val cacheTag: String?,
    val notModified: Boolean? = false
) : BaseModel()
