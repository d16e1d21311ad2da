/*
 * Converts form element data into view models, keeping input order and dropping elements it cannot
 * use. Only the "TextInput" type is accepted, and only when both name and label are non-empty.
 * Each rejected element is logged at debug level under the shared error message and skipped, so
 * the rest of the list still converts.
 */
package app.convert

import se.tormevik.utilities.Logger.Debug.debug
import se.tormevik.utilities.Logger.currentTag
import se.tormevik.washington.data.model.purchase.FormElementData
import se.tormevik.washington.view.model.FormElementViewModel

private const val ERROR_MESSAGE = "Felaktigt företagsformulär"

internal fun List<FormElementData>.toFormElements(): List<FormElementViewModel> {
    return mutableListOf<FormElementViewModel>().apply {
        this@toFormElements.forEach { element: FormElementData ->
            val elementViewModel = when (element.type) {
                "TextInput" -> {
                    // A null or empty name or label rejects the element. Placeholder, options and
                    // pattern may still be null, and a missing default value becomes an empty
                    // string.
                    if (element.name.isNullOrEmpty() || element.label.isNullOrEmpty()) {
                        debug(currentTag(),
                                ERROR_MESSAGE,
                                "Name (${element.name}) eller label (${element.label}) är odefinierade")
                        null

                    } else {
                        FormElementViewModel(element.type, element.name, element.label, element.placeholder, element.options, element.pattern, element.defaultValue
                                ?: "")
                    }
                }
                else -> {
                    debug(currentTag(),
                            ERROR_MESSAGE,
                            "Okänd elementType: \"${element.type}\"")
                    null
                }
            }

            elementViewModel?.let {
                add(it)
            }
        }
    }
}
