package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * The group discount a ticket offer can be bought with: the add-on that gives it and its name.
 */
data class GroupDiscount(
    val addonId: String,
    val name: String
) : Serializable
