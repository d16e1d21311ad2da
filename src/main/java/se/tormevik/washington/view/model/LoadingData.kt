package se.tormevik.washington.view.model

import android.view.View

/**
 * The loading outcome of a list (deviations, news and campaigns): whether it failed, the error's
 * title and text, and what a click on the error does (retry).
 */
data class LoadingData(
    val isError: Boolean = false,
    val errorTitle: String = "",
    val errorText: String = "",
    val clickListener: View.OnClickListener? = null
)

/** The state without an error that a list's loading starts from (InformationViewModel.resetLoadingStates). */
typealias LoadingState = LoadingData
