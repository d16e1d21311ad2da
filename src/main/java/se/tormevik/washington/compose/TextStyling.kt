package se.tormevik.washington.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.tormevik.washington.R

/** The text sizes of the app's Compose screens. */
enum class TextSize(val size: TextUnit) {
    Small(13.sp),
    Medium(16.sp),
    Large(20.sp)
}

/** A text style of the given weight and size, in the app's prominent text colour. */
@Composable
fun textStyle(weight: FontWeight = FontWeight.Normal, textSize: TextSize = TextSize.Medium): TextStyle =
    TextStyle(fontWeight = weight, fontSize = textSize.size, color = colorResource(R.color.text_prominent))

/** Text styles for light and dark backgrounds. */
object TextStyles {
    @Composable
    fun style(size: TextSize = TextSize.Medium, weight: FontWeight = FontWeight.Normal, onDark: Boolean = false): TextStyle =
        if (onDark) TextStyle(fontWeight = weight, fontSize = size.size, color = Color.White)
        else textStyle(weight, size)
}

/** A text in the app's style (medium, normal weight, unless a style is given). */
@Composable
fun StyledText(text: String, modifier: Modifier = Modifier, style: TextStyle = textStyle()) {
    Text(text = text, modifier = modifier, style = style)
}

/** A full-width line between list items. */
@Composable
fun ListDivider(height: Dp = 1.dp, modifier: Modifier = Modifier) {
    Spacer(modifier.fillMaxWidth().height(height).background(colorResource(R.color.text_prominent).copy(alpha = 0.12f)))
}

/** The outline of a card (and of card-like buttons). */
fun cardShape(): Shape = RoundedCornerShape(8.dp)

/** The horizontal padding of content inside a card row. */
fun horizontalPadding(): Dp = Spacing.Medium.size

/** Clips the content to the shape. */
fun Modifier.withShape(shape: Shape): Modifier = clip(shape)
