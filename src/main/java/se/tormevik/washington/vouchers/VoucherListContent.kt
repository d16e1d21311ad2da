/*
 * Defines two composable item contents for a lazy voucher list: an empty-state view with an image
 * and text, and a header with a title and a description. Both are styled for a dark background.
 */
package se.tormevik.washington.vouchers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import se.tormevik.washington.R
import se.tormevik.washington.compose.DimensionTokens
import se.tormevik.washington.compose.EmptyStateView
import se.tormevik.washington.compose.Spacing
import se.tormevik.washington.compose.StyledText
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.TextStyles

object VoucherListContent {

    val emptyItemLambda: @Composable LazyItemScope.() -> Unit = {
        val empty = stringResource(R.string.vouchers_empty)

        EmptyStateView.Dark(imageRes = R.drawable.ic_vouchers_empty,
                             showButton = false,
                             contentDescription = empty)
    }

    val headerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Column(modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal))
            .padding(bottom = DimensionTokens.spacing(Spacing.Medium)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            val headerText = stringResource(R.string.vouchers_valid_header)

            StyledText(text = headerText,
                style = TextStyles.style(size = TextSize.Large, weight = FontWeight.Medium, onDark = true))

            val description = stringResource(R.string.vouchers_description)

            // Default spacing separates the description from the title above it; onDark styles
            // both texts for the dark background.
            StyledText(modifier = Modifier
                    .padding(top = DimensionTokens.spacing()),
                text = description,
                style = TextStyles.style(onDark = true))
        }
    }
}
