package se.tormevik.washington.fragment

/**
 * Base of the bottom sheets that list choices (the campaign ticket types).
 */
abstract class BaseFragment2 : BaseDialogFragment()
