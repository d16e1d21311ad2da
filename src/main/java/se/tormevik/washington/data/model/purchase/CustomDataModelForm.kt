package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * @param elements List of custom form elements.
 *  @param version of the form
 *  @param specificationVersion of the form
 */
data class CustomDataModelForm(
    val elements: List<FormElement>, val version : Int, val specificationVersion : Int
) : Serializable
