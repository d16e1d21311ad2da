package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * One element of an organization's custom form, as the backend describes it; only "TextInput"
 * elements are shown.
 */
data class FormElementData(
    val type: String? = null,
    val name: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val options: List<String>? = null,
    val pattern: String? = null,
    val defaultValue: String? = null
) : Serializable

/** The name CustomDataModelForm lists its elements under. */
typealias FormElement = FormElementData
