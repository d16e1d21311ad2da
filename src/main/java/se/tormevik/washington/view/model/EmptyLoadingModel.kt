package se.tormevik.washington.view.model

/**
 * The loading state of a list that loaded and holds nothing: the progress indicator shows its empty
 * state.
 */
class EmptyLoadingModel
