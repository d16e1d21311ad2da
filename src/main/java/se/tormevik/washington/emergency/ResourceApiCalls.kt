package se.tormevik.washington.emergency

import retrofit2.Response
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.net.ResourceApi

/**
 * The check whether the backend answers again: ResourceApi's AppPing.
 */
internal suspend fun ResourceApi.pingApp(): Response<CardRemovalResult> =
    getAppPing()
