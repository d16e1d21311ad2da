/*
 * Draws the zone picker's stop entries in Compose: a card-shaped button that either offers to add
 * a stop or shows a chosen travel point with a remove control, and a full-width list row for
 * picking a suggested travel point. Both put mergeDescendants semantics and a labelled custom
 * click action on their button, so a screen reader reads one labelled node for it. Small private
 * extensions run the click lambdas, and the ones used as semantics actions return true.
 * StopEntryKind.isTravelPoint decides the padding, icon and remove control of the stop button.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import se.tormevik.utilities.hasText
import se.tormevik.washington.R
import se.tormevik.washington.compose.ListDivider
import se.tormevik.washington.compose.StyledText
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.cardShape
import se.tormevik.washington.compose.horizontalPadding
import se.tormevik.washington.compose.textStyle
import se.tormevik.washington.compose.withShape
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.ticket.zonepicker.StopEntryKind
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Renders a Button which calls onClick when pressed, either for adding a stop or for
 * changing (and optionally removing) a travel point stop.
 */
@Composable
fun addOrChangeStopButton(
    modifier: Modifier = Modifier,
    title: String,
    kind: StopEntryKind = StopEntryKind.TRAVEL_POINT,
    bitmap: ImageBitmap? = null,
    isAdd: Boolean = true,
    onClick: () -> Unit,
    onRemove: (() -> Boolean)? = null
) {
    // isAdd only chooses the spoken description here; the change variant puts the title into its
    // string, while the visible layout depends on kind instead.
    val contentDescText = if (isAdd)
        stringResource(id = R.string.content_description_zone_picker_add)
    else
        stringResource(id = R.string.content_description_zone_picker_change_stop, title)

    // One shape object goes both to withShape on the modifier and to the Button itself, so the
    // outline stays the same across both.
    val buttonShape = cardShape()

    // Merging descendants makes the button one accessibility node, and the custom onClick gives
    // that node contentDescText as its action label; the action runs the same onClick as a tap.
    val wrappedModifier = modifier.withShape(buttonShape)
        .semantics(mergeDescendants = true) {
            onClick(label = contentDescText) {
                onClick.invokeClickAction()
            }
        }

    // Elevation and content padding are zero so the card looks flat, and the inner Row sets all
    // spacing.
    Button(
        onClick = { onClick.invokeAddOnClick() },
        modifier = wrappedModifier,
        shape = buttonShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.cardBackgroundCompose)
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // Only kinds other than TRAVEL_POINT get the vertical card margin; a travel point row has
        // no extra top or bottom padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = if (kind.isTravelPoint()) 0.dp else dimensionResource(R.dimen.nim_card_margin_vertical_no_header),
                    bottom = if (kind.isTravelPoint()) 0.dp else dimensionResource(R.dimen.nim_card_margin_vertical_no_header)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The start padding comes out of the 32 dp width, so the image gets 32 dp minus the
            // horizontal card margin.
            val iconModifier = Modifier
                .width(32.dp)
                .padding(start = dimensionResource(R.dimen.nim_card_margin_horizontal))
                .align(Alignment.CenterVertically)

            // There are three icon cases: a travel point with a bitmap shows that bitmap, a travel
            // point without one shows no icon, and any other kind shows an Add icon tinted with
            // the prominent text colour.
            if (kind.isTravelPoint() && bitmap != null) {
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = iconModifier
                )
            } else if (!kind.isTravelPoint()) {
                Image(
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                    modifier = iconModifier,
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.text_prominent))
                )
            }

            // weight(1f) makes the title take all width left after the icon and the optional
            // remove button.
            StyledText(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = horizontalPadding())
                    .align(Alignment.CenterVertically)
            )
            // The remove button appears for every travel point, even when onRemove is null; in
            // that case a tap does nothing, and any Boolean onRemove returns is ignored.
            if(kind.isTravelPoint()) {
                val removeContentDesc = stringResource(
                    id = R.string.content_description_zone_picker_remove_stop,
                    title
                )

                IconButton(
                    onClick = { onRemove.invokeRemoveOnClick() },
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .semantics { contentDescription = removeContentDesc }
                ) {
                    // The icon has no description because the IconButton's semantics already carry
                    // removeContentDesc.
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Shows one travel point suggestion as a square-cornered, full-width button with a type icon, the
 * name and an optional place line, and draws a divider under it unless isLast is true.
 */
@Composable
fun travelPointItem(
    travelPoint: TravelPointViewModel,
    isLast: Boolean,
    onClick: () -> Unit
) {
    val name = travelPoint.name
    // The suffix exists only when hasText accepts the place, so a name "Central" with place "Town"
    // gives the spoken text "Central, Town", and a place hasText rejects gives just "Central".
    val placeSuffix = travelPoint.place().takeIf { hasText(it) }?.let { place -> ", $place" }
    val contentDesc = stringResource(R.string.content_description_zone_picker_select_stop_add, name + (placeSuffix ?: ""))

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Button(
            onClick = { onClick.invokeTravelPointOnClick() },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = dimensionResource(R.dimen.nim_list_entry_min_size))
                .semantics(mergeDescendants = true) {
                    onClick(label = contentDesc) {
                        onClick.invokeTravelPointClick()
                    }
                },
            shape = RoundedCornerShape(0.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.cardBackgroundCompose)
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp
            ),
            contentPadding = PaddingValues()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // ADDRESS and LOCATION share the address icon, POI gets its own icon, and every
                // other location type falls back to the stop sign.
                val iconRes = when (travelPoint.locationType()) {
                    LocationType.ADDRESS, LocationType.LOCATION -> R.drawable.ic_address
                    LocationType.POI -> R.drawable.ic_poi
                    else -> R.drawable.ic_stop_sign
                }

                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.nim_page_margin_horizontal))
                        .height(dimensionResource(R.dimen.travel_suggestion_point_icon_size))
                        .width(dimensionResource(R.dimen.travel_suggestion_point_icon_size))
                        .align(Alignment.CenterVertically)
                )

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = dimensionResource(R.dimen.nim_item_spacing),
                            end = dimensionResource(R.dimen.nim_page_margin_horizontal)
                        )
                        .align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    StyledText(
                        text = travelPoint.name,
                        style = textStyle(weight = FontWeight.Medium),
                    )
                    // The second, smaller line appears only under the same hasText check used for
                    // the spoken suffix, so what is shown matches what is read aloud.
                    travelPoint.place().takeIf { hasText(it) }?.let { place ->
                        StyledText(
                            text = place,
                            style = textStyle(textSize = TextSize.Small)
                        )
                    }
                }
            }
        }
        // Leaving the divider off the last row keeps a trailing line from showing under the list.
        if (!isLast) {
            ListDivider(height = 1.dp)
        }
    }
}

/**
 * A null receiver makes this a no-op through the safe call, and the Boolean result is dropped.
 */
private fun (() -> Boolean)?.invokeRemoveOnClick() {
    this?.invoke();
}
/**
 * Returns true so the semantics click action reports the click as handled.
 */
private fun (() -> Unit).invokeClickAction() : Boolean {
    this.invoke()
    return true
}

/**
 * This extension is public and matches only TRAVEL_POINT, so every other StopEntryKind gets the
 * padded add-style layout.
 */
fun StopEntryKind.isTravelPoint(): Boolean {
    return this == StopEntryKind.TRAVEL_POINT
}

/**
 * Wraps the stop button's tap handler, which expects no return value.
 */
private fun (() -> Unit).invokeAddOnClick() {
    invoke();
}

/**
 * Used as the semantics action of travelPointItem; returning true reports the click as handled.
 */
private fun (() -> Unit).invokeTravelPointClick() : Boolean {
    this.invoke()
    return true
}

/**
 * Wraps the tap handler for the travel point row, which expects no return value.
 */
private fun (() -> Unit).invokeTravelPointOnClick() {
    this.invoke()
}
