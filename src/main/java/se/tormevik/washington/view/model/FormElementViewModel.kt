package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * A text input of an organization's custom form: its name (the key it is sent under), label,
 * placeholder, allowed options, validation pattern and default value.
 */
data class FormElementViewModel(
    val type: String,
    val name: String,
    val label: String,
    val placeholder: String?,
    val options: List<String>?,
    val pattern: String?,
    val defaultValue: String
) : Serializable
